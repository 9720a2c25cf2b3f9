/*
 * Reaches the classic level select by committing the furthest level under "_h", starting at the
 * menu and tapping (257, 230). The tests then drive it: vertical drags move C_MainData.level
 * between 0 and the furthest level, a tap at (160, 120) opens the chosen level, and the back
 * button or key returns to the menu scene 3.
 */
package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.Rater;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class LevelSelectTest
{
    // Classic levels 0 to furthest have been reached.
    static Play atClassicLevelSelect(int furthest)
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("CCSave", 0).edit().putInt("_h", furthest).commit();
        Play play = new Play().toMenu();
        play.tap(257, 230);
        play.run(1.0f);
        assertEquals(5, CCScene.currentScene);
        assertTrue(play.shows(813) && play.shows(921) && play.shows(C_MainData.numberSpriteIds[1]));
        return play;
    }

    @Test
    public void aChosenLevelOpensWithItsBoard()
    {
        Play play = atClassicLevelSelect(5);
        // Dragging up 80 pixels from level 0 gives level 2, shown with the number sprite for 3, so
        // the shown number is the level plus one.
        play.drag(160, 300, 220);
        assertEquals(2, C_MainData.level);
        assertTrue(play.shows(C_MainData.numberSpriteIds[3]));
        play.tap(160, 120);
        play.run(2.0f);
        assertEquals(7, CCScene.currentScene);
        assertEquals(2, CCSave.levelMode0);
        assertTrue(play.shows(C_MainData.numberSpriteIds[3]));
        // The level opens with the first shipped classic board although level 2 was chosen;
        // colourAt gives 0 where a cell's low four bits are not 1, and otherwise bits 4 to 11.
        for (int cell = 0; cell < 48; cell++) {
            assertEquals(Play.LAYOUTS[0][0][cell], play.colourAt(cell));
        }
    }

    @Test
    public void aDragStopsAtTheFurthestLevelReached()
    {
        Play play = atClassicLevelSelect(2);
        // With furthest 2, a long upward drag stops at level 2 and a long downward one stops at
        // level 0.
        play.drag(160, 400, 40);
        assertEquals(2, C_MainData.level);
        play.drag(160, 40, 400);
        assertEquals(0, C_MainData.level);
    }

    @Test
    public void theUnlockFlagKeepsTheLastLevelOnceItIsReached()
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("CCSave", 0).edit().putInt("_h", 149).commit();
        Play play = new Play().toMenu();
        // The flag is set after toMenu and before entering the select; afterwards 149 must stay
        // the classic furthest level and the other mode reads 98.
        C_MainData.unlockAllLevels = true;
        play.tap(257, 230);
        play.run(1.0f);
        assertEquals(149, CCSave.furthestLevelMode0);
        assertEquals(98, CCSave.furthestLevelMode1);
    }

    @Test
    public void backButtonAndBackKeyReturnToTheMenu()
    {
        Play play = atClassicLevelSelect(0);
        play.tap(135, 465);
        play.run(1.0f);
        assertEquals(3, CCScene.currentScene);
        play.tap(257, 230);
        play.run(1.0f);
        assertEquals(5, CCScene.currentScene);
        play.key(4);
        play.run(1.0f);
        assertEquals(3, CCScene.currentScene);
    }

    @Test
    public void aStatisticGoesOutOnceWhenTheFurthestLevelReachesIt()
    {
        // Reaching furthest 89 sends one value, 1, through Rater; reopening the select, also after
        // a restart, must send nothing more.
        int sent = Rater.sent.size();
        Play play = atClassicLevelSelect(89);
        assertEquals(sent + 1, Rater.sent.size());
        assertEquals(1, (int)Rater.sent.get(sent));
        play.key(4);
        play.run(1.0f);
        play.tap(257, 230);
        play.run(1.0f);
        play = play.restart();
        play.tap(257, 230);
        play.run(1.0f);
        assertEquals(sent + 1, Rater.sent.size());
    }
}
