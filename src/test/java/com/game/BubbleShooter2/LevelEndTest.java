/*
 * Plays level ends through Play: toLevel loads a board and reaches the first aim, shoot fires one
 * ball straight up and waits, and the asserts read the static state in C_MainData, CCSave and
 * CCScene. The tests cover three things: a cleared level being saved and followed by the next one,
 * the pause menu, and when the rate prompt appears.
 */
package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.Rater;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class LevelEndTest
{
    // Two balls of colour 1 that a shot of colour 1 straight up clears.
    static final int[] SMALL = { 0, 0, 0, 0, 1, 1, 99 };

    @Test
    public void aClearedLevelShowsTheResultSavesItAndOpensTheNext()
    {
        Play play = new Play().toLevel(0, SMALL);
        play.shoot(1, 162, 200);
        // The shot lands in cell 14 beside cells 4 and 5, so all three colour-1 balls pop, which
        // gives the score of 30 saved below.
        assertEquals(5, C_MainData.gameScreen);
        assertTrue(play.shows(930) && play.shows(940) && play.shows(941));
        assertEquals(100, C_MainData.resultPercent);
        assertEquals(30, CCSave.getBestScores_Classic(0));
        assertEquals(1, CCSave.furthestLevelMode0);
        play.tap(100, 330);
        play.run(1.0f);
        assertEquals(7, CCScene.currentScene);
        assertEquals(1, C_MainData.level);
        // restart rebuilds the activity, and the saved furthest level and best score must come
        // through it unchanged.
        play.restart();
        assertEquals(1, CCSave.furthestLevelMode0);
        assertEquals(30, CCSave.getBestScores_Classic(0));
    }

    @Test
    public void pauseFreezesTheRoundAndResumeGoesOn()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        CCNode ball = CCScene.mNode[C_MainData.shotNode];
        play.touch(MotionEvent.ACTION_DOWN, 20, 380);
        play.run(0.05f);
        play.touch(MotionEvent.ACTION_UP, 20, 380);
        play.tap(305, 13);
        assertEquals(1, C_MainData.pauseMenuOpen);
        assertTrue(play.shows(673));
        // tap already let time pass with the menu open; half a second more must leave the ball
        // exactly where it was, hence the zero tolerance.
        float x = ball.mXVal;
        play.run(0.5f);
        assertEquals(x, ball.mXVal, 0.0f);
        play.tap(157, 190);
        assertEquals(0, C_MainData.pauseMenuOpen);
        assertTrue(ball.mXVal != x);
        // Key code 4 is Android's KEYCODE_BACK; it opens the pause menu and a second press closes
        // it.
        play.key(4);
        assertEquals(1, C_MainData.pauseMenuOpen);
        play.key(4);
        assertEquals(0, C_MainData.pauseMenuOpen);
    }

    @Test
    public void thePauseMenuSwitchesSoundAndMusic()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        play.tap(305, 13);
        play.tap(120, 347);
        assertTrue(!C_MainData.soundOn && !CCSave.soundOn);
        assertTrue(play.shows(669));
        play.tap(196, 347);
        assertTrue(!C_MainData.musicOn && !com.rabbit.gbd.Gbd.audio.musicPlaying);
        assertTrue(play.shows(668));
    }

    @Test
    public void thePauseMenuLeadsToTheLevelSelect()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        play.tap(305, 13);
        play.tap(157, 303);
        play.run(1.0f);
        assertEquals(5, CCScene.currentScene);
    }

    @Test
    public void theRatePromptComesAtTheSeventhLevelEndFromLevel20AndNeverKeepsItAway()
    {
        // These are written before new Play() builds the activity: 19 as the chosen classic level,
        // and 40 under "_h", the key LevelSelectTest sets for the furthest level reached.
        RuntimeEnvironment.getApplication().getSharedPreferences("CCSave", 0).edit()
                .putInt("levelMode0", 19).putInt("_h", 40).commit();
        Play play = new Play();
        // The constructor copies the shipped boards back, so SMALL can go into slot 1 only after
        // it; toLevel then fills slot 0.
        C_MainData.stageLayouts[0][1] = SMALL;
        play.toLevel(0, SMALL);
        int shown = Rater.shown;
        for (int end = 1; end <= 7; end++) {
            assertEquals(0, C_MainData.popupShown);
            play.shoot(1, 162, 200);
            if (end < 7) {
                play.tap(100, 330);
                play.run(2.5f);
            }
        }
        // After the seventh level end the popup is up and gameScreen is 7 instead of the 5 of a
        // plain level end.
        assertEquals(1, C_MainData.popupShown);
        assertEquals(7, C_MainData.gameScreen);
        assertTrue(play.shows(828) && play.shows(831));
        // Dismissing at (248, 342) sets promptDisabled to 3 without opening the store, as the
        // unchanged Rater.shown proves.
        play.tap(248, 342);
        assertEquals(0, C_MainData.popupShown);
        assertEquals(3, CCSave.promptDisabled);
        assertEquals(shown, Rater.shown);
        play.tap(100, 330);
        play.run(2.5f);
        play.shoot(1, 162, 200);
        assertEquals(5, C_MainData.gameScreen);
        assertEquals(0, C_MainData.popupShown);
    }
}
