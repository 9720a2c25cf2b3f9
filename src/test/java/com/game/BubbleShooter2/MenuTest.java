/*
 * Starts the game up to the main menu, scene 3, and taps its buttons: sound at (22, 460), music at
 * (64, 460), ball style at (275, 460) and rate at (212, 403). Most tests then restart to check
 * that the choice was saved. The last one checks that the back key saves and exits.
 */
package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rabbit.gbd.Gbd;
import com.game.NoExit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.Rater;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class MenuTest
{
    @Test
    public void startReachesTheMainMenu()
    {
        Play play = new Play().toMenu();
        assertEquals(3, CCScene.currentScene);
        assertEquals(1, C_MainData.gameScreen);
        // These sprites must all be on the menu; the assert message names any that is missing.
        for (int sprite : new int[] { 660, 661, 662, 670, 666, 665, 4 }) {
            assertTrue("sprite " + sprite, play.shows(sprite));
        }
    }

    @Test
    public void soundButtonSwitchesSoundAndKeepsIt()
    {
        Play play = new Play().toMenu();
        // Off shows sprite 669 and on shows 666, and both the game's flag and the audio stub's
        // switch follow the button.
        play.tap(22, 460);
        assertFalse(C_MainData.soundOn);
        assertFalse(Gbd.audio.soundEnabled);
        assertTrue(play.shows(669));
        play = play.restart();
        assertFalse(C_MainData.soundOn);
        assertTrue(play.shows(669));
        play.tap(22, 460);
        assertTrue(Gbd.audio.soundEnabled);
        assertTrue(play.shows(666));
    }

    @Test
    public void musicButtonStopsAndStartsTheMusicAndKeepsIt()
    {
        Play play = new Play().toMenu();
        assertTrue(Gbd.audio.musicPlaying);
        play.tap(64, 460);
        assertFalse(Gbd.audio.musicPlaying);
        assertTrue(play.shows(668));
        play = play.restart();
        assertFalse(C_MainData.musicOn);
        assertFalse(Gbd.audio.musicPlaying);
        play.tap(64, 460);
        assertTrue(Gbd.audio.musicPlaying);
    }

    @Test
    public void ballStylePopupSwitchesTheBallsAndCloses()
    {
        Play play = new Play().toMenu();
        // The popup shows sprite 153 until (160, 300) picks style 1, which swaps it for 327; the
        // back key or a tap at (272, 164) closes it.
        play.tap(275, 460);
        assertEquals(1, C_MainData.popupShown);
        assertTrue(play.shows(153) && !play.shows(327));
        play.tap(160, 300);
        assertEquals(1, CCSave.ballStyle);
        assertTrue(play.shows(327) && !play.shows(153));
        play.key(4);
        assertEquals(0, C_MainData.popupShown);
        assertEquals(3, CCScene.currentScene);
        play = play.restart();
        assertEquals(1, CCSave.ballStyle);
        play.tap(275, 460);
        play.tap(272, 164);
        assertEquals(0, C_MainData.popupShown);
    }

    @Test
    public void rateButtonOpensTheStorePage()
    {
        Play play = new Play().toMenu();
        int shown = Rater.shown;
        play.tap(212, 403);
        assertEquals(shown + 1, Rater.shown);
    }

    @Test
    public void backKeySavesAndLeaves()
    {
        Play play = new Play().toMenu();
        play.tap(22, 460);
        // System.exit would end the test JVM, so NoExit turns it into a SecurityException whose
        // message carries the status; finally puts the previous manager back even if the assert in
        // catch fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            play.key(4);
        }
        catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        }
        finally {
            System.setSecurityManager(before);
        }
        // Leaving set scene 10 and stored sound off; because getBoolean defaults to true, reading
        // false proves the value was saved.
        assertEquals(10, CCScene.currentScene);
        assertFalse(CCSave.prefs().getBoolean("soundOn", true));
    }
}
