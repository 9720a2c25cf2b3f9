/*
 * Tests single shots on a classic level. toLevel loads BOARD or a given board, and shoot sets the
 * ball's colour and aims at (162, 200). The asserts read cells through colourAt or the packed
 * gridCells, whose bits 12 to 23 index CCScene.mNode. In BOARD, cells 4 and 5 hold colour 1 and
 * their row neighbours, cells 3 and 6, hold colour 3.
 */
package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A shot from the launcher at (162, 449) straight up touches the top row's cell 5 and lands in cell
// 14, below cells 4 and 5.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class RoundTest
{
    static final int[] BOARD = { 2, 2, 3, 3, 1, 1, 3, 3, 2, 2, 99 };

    @Test
    public void aShotBesideTwoOfItsColourPopsAllThreeAndScores()
    {
        Play play = new Play().toLevel(0, BOARD);
        assertEquals(7, CCScene.currentScene);
        play.shoot(1, 162, 200);
        assertEquals(0, play.colourAt(4) + play.colourAt(5) + play.colourAt(14));
        // Three popped balls score 30; cell 0, which the shot never touches, keeps colour 2.
        assertEquals(3, C_MainData.clearedCount);
        assertEquals(30, C_MainData.score);
        assertEquals(2, play.colourAt(0));
        // The next ball is in play and can be aimed again.
        assertEquals(4, CCScene.mNode[C_MainData.shotNode].nodeType);
        assertEquals(0, C_MainData.shotState);
    }

    @Test
    public void aShotAtAnotherColourSticksAndPopsNothing()
    {
        Play play = new Play().toLevel(0, BOARD);
        play.shoot(2, 162, 200);
        assertEquals(2, play.colourAt(14));
        assertEquals(1, play.colourAt(4));
        assertEquals(0, C_MainData.score);
    }

    @Test
    public void aBallLeftHangingFromNothingFalls()
    {
        // Cell 15 holds colour 4 and sits below cells 5 and 6; with cells 6 and 16 empty, it
        // touches only cells 5 and 14, so popping those drops it and the cleared count reaches 4.
        Play play = new Play().toLevel(0, 2, 2, 3, 3, 1, 1, 0, 3, 2, 2, 0, 0, 0, 0, 0, 4, 0, 0, 0, 99);
        int node = (C_MainData.gridCells[15] & 0xFFF000) >> 12;
        play.shoot(1, 162, 200);
        assertEquals(0, C_MainData.gridCells[15]);
        assertTrue(!CCScene.mNode[node].mIsVisible);
        assertEquals(4, C_MainData.clearedCount);
    }

    @Test
    public void aShotAgainstTheSideWallBounces()
    {
        Play play = new Play().toLevel(0, BOARD);
        CCNode ball = CCScene.mNode[C_MainData.shotNode];
        // Aiming at (20, 380) sends the ball left; within half a second it meets the left wall and
        // comes back moving right.
        play.touch(MotionEvent.ACTION_DOWN, 20, 380);
        play.run(0.05f);
        play.touch(MotionEvent.ACTION_UP, 20, 380);
        play.run(0.05f);
        assertTrue(ball.velocityX < 0);
        play.run(0.5f);
        assertTrue(ball.velocityX > 0);
        assertTrue(ball.mXVal > 20);
    }

    @Test
    public void eachRowOfANewBoardSits28PixelsBelowTheOneAbove()
    {
        new Play().toLevel(0, BOARD);
        for (CCNode node : CCScene.mNode) {
            node.mIsVisible = false;
        }
        C_MainData.stageLayouts[0][0] = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 99 };
        // The rebuilt board puts cells 9, 11, 18 and 19 in rows 0, 1, 1 and 2, so cell 19, for
        // example, is expected at 44 + 2 * 28 = 100 plus gridOffsetY.
        CCScene.fillBubbleGrid();
        int[][] rowOfCell = { { 9, 0 }, { 11, 1 }, { 18, 1 }, { 19, 2 } };
        for (int[] at : rowOfCell) {
            CCNode ball = CCScene.mNode[(C_MainData.gridCells[at[0]] & 0xFFF000) >> 12];
            assertEquals(44 + at[1] * 28 + C_MainData.gridOffsetY, ball.mYVal, 0.01f);
        }
    }
}
