/*
 * Tests one special ball at a time: each board puts it at or next to cells 4 and 5, and a shot of
 * a chosen colour goes straight up. The asserts then read cells, node visibility and frames.
 * shootAt loads a board and fires in one step; tests that need a node before the shot call toLevel
 * and shoot apart. nodeAt follows bits 12 to 23 of a cell to its node.
 */
package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Shots go straight up from the launcher: one lands in cell 14, below cells 4 and 5, when either is
// there, and in the top row's cell 5 when neither is.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class SpecialBallTest
{
    static Play shootAt(int colour, int... board)
    {
        Play play = new Play().toLevel(0, board);
        play.shoot(colour, 162, 200);
        return play;
    }

    static CCNode nodeAt(int cell)
    {
        return CCScene.mNode[(C_MainData.gridCells[cell] & 0xFFF000) >> 12];
    }

    @Test
    public void theWildBallJoinsAnyColourAndClearsWhatItTouchesWhenShot()
    {
        // Ball 8 in cell 5 counts with the two colour-1 balls; a shot of 8 beside a colour-2 pair
        // pops the pair but leaves cell 6's colour 3.
        Play play = shootAt(1, 0, 0, 0, 0, 1, 8, 99);
        assertEquals(0, play.colourAt(4) + play.colourAt(5) + play.colourAt(14));
        play = shootAt(8, 0, 0, 0, 0, 2, 2, 3, 99);
        assertEquals(0, play.colourAt(4) + play.colourAt(5) + play.colourAt(14));
        assertEquals(3, play.colourAt(6));
    }

    @Test
    public void aPassingShotBreaksAHardBallAndFliesOn()
    {
        // The shot breaks ball 10 in cell 4 and, with cells 4 and 5 then empty, goes on to the top
        // row's cell 5.
        Play play = shootAt(1, 0, 0, 0, 0, 10, 99);
        assertEquals(0, C_MainData.gridCells[4]);
        assertEquals(1, play.colourAt(5));
    }

    @Test
    public void bonusAndStarBallsPlayTheirEffectAndLeave()
    {
        Play play = new Play().toLevel(0, 0, 0, 0, 0, 28, 29, 99);
        CCNode bonus = nodeAt(4), star = nodeAt(5);
        play.shoot(1, 162, 200);
        assertEquals(0, C_MainData.gridCells[4] + C_MainData.gridCells[5]);
        assertFalse(bonus.mIsVisible || star.mIsVisible);
        assertEquals(1, C_MainData.bonusState);
    }

    @Test
    public void theFireBallBreaksWhatItTouchesLeavesAtTheTopAndIsGraded()
    {
        // The board holds 4 in cell 0, colour 1 in cells 4 and 5, 2 in cell 14 and 3 in cells 23
        // and 24; all but cell 0 must end empty, with the next ball ready.
        Play play = shootAt(30, 4, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 99);
        for (int cell : new int[] { 4, 5, 14, 23, 24 }) {
            assertEquals(0, C_MainData.gridCells[cell]);
        }
        assertEquals(1, C_MainData.evaluateShown);
        assertEquals(4, CCScene.mNode[C_MainData.shotNode].nodeType);
    }

    @Test
    public void aShotBesideTheBombSendsItOffAndEveryBallFalls()
    {
        Play play = new Play().toLevel(0, 0, 0, 0, 0, 31, 1, 3, 99);
        CCNode bomb = nodeAt(4);
        // A shot of 2 lands in cell 14 beside the bomb in cell 4, and the level ends with the same
        // gameScreen and sprite 930 as a cleared level.
        play.shoot(2, 162, 200);
        assertFalse(bomb.mIsVisible);
        assertEquals(5, C_MainData.gameScreen);
        assertTrue(play.shows(930));
    }

    @Test
    public void aBallBesideTheBlankTakesItsColour()
    {
        Play play = shootAt(3, 0, 0, 0, 0, 12, 99);
        assertEquals(3, play.colourAt(4));
        assertEquals(CCMouse00.classicFramesByType[3][0], nodeAt(4).frames[0]);
    }

    @Test
    public void aClearBesideTheChameleonTurnsItToTheClearedColour()
    {
        Play play = shootAt(1, 0, 0, 0, 0, 1, 1, 27, 99);
        assertEquals(1, play.colourAt(6));
    }

    @Test
    public void theAnchorHoldsUpItsBallsAndALoneOneGoes()
    {
        Play play = shootAt(5, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 34, 0, 34, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 99);
        assertEquals(0, C_MainData.gridCells[16]);
        assertEquals(34, play.colourAt(18));
        assertEquals(3, play.colourAt(28));
    }

    @Test
    public void eachClearBesideTheShackleTakesAHitAndTheLastPopsIt()
    {
        // The first shot pops cells 4, 5 and 14 beside the shackle in cell 6 and leaves 2 in bits
        // 24 to 27, which the test then sets to 1. The shot of 2 then lands in the empty cell 5
        // and joins cells 15 and 16; that clear touches cell 6 and pops it.
        Play play = shootAt(1, 0, 0, 0, 0, 1, 1, 35, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 99);
        assertEquals(2, (C_MainData.gridCells[6] >> 24) & 0xF);
        CCNode shackle = nodeAt(6);
        C_MainData.gridCells[6] = (C_MainData.gridCells[6] & 0xF0FFFFFF) | 1 << 24;
        play.shoot(2, 162, 200);
        assertEquals(0, C_MainData.gridCells[6]);
        assertFalse(shackle.mIsVisible);
    }

    @Test
    public void aLockedBallStaysOutOfGroupsUntilAClearBesideItUnlocksIt()
    {
        Play play = new Play().toLevel(0, 0, 0, 0, 0, 1, 1, 19, 99);
        // Before the shot, cell 6 uses the locked frames; after the clear beside it, its bits
        // above 23 are 0 and it uses the plain colour-1 frames.
        assertEquals(CCMouse00.lockedFrames[1][0], nodeAt(6).frames[0]);
        play.shoot(1, 162, 200);
        assertEquals(1, play.colourAt(6));
        assertEquals(0, C_MainData.gridCells[6] >> 24);
        assertEquals(CCMouse00.classicFramesByType[1][0], nodeAt(6).frames[0]);
    }
}
