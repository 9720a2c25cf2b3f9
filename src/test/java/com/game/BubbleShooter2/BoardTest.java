package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
public class BoardTest
{
    @Test
    public void theStartPopupLetsPlayBeginOnlyWhenItEnds()
    {
        Play play = new Play().toMenu();
        play.tap(257, 230);
        play.run(1.0f);
        play.tap(160, 120);
        play.run(0.6f);
        assertEquals(7, CCScene.currentScene);
        assertEquals(1, C_MainData.dropState);
        assertTrue(play.shows(920));
        play.touch(MotionEvent.ACTION_DOWN, 162, 200);
        play.touch(MotionEvent.ACTION_UP, 162, 200);
        play.run(0.1f);
        assertEquals(0, C_MainData.shotState);
        play.run(2.0f);
        assertEquals(2, C_MainData.dropState);
        play.shoot(2, 162, 200);
        assertTrue(play.colourAt(14) != 0);
    }

    @Test
    public void sixShotsInClassicLowerTheBoardByARow()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        for (int shot = 0; shot < 6; shot++) {
            play.shoot(shot % 2 == 0 ? 4 : 5, 162, 200);
        }
        play.run(2.0f);
        assertEquals(28.0f, C_MainData.gridOffsetY, 2.0f);
        assertEquals(44.0f + C_MainData.gridOffsetY, CCScene.mNode[(C_MainData.gridCells[0] & 0xFFF000) >> 12].mYVal, 0.01f);
    }

    @Test
    public void aBallAtTheBottomLineEndsTheRound()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        C_MainData.gridOffsetY = 340.0f;
        play.run(0.1f);
        assertEquals(1, C_MainData.overflow);
        play.run(4.0f);
        assertEquals(5, C_MainData.gameScreen);
        assertTrue(play.shows(930));
    }

    @Test
    public void aSecondClearingShotInARowShowsAComboAndAddsItsBonus()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        play.shoot(1, 162, 200);
        assertEquals(30, C_MainData.score);
        play.shoot(3, 162, 200);
        assertEquals(2, C_MainData.comboStreak);
        assertEquals(1, C_MainData.comboCount);
        assertEquals(30 + 30 + CCMouse00.delayTimes[1] * 10, C_MainData.score);
    }

    @Test
    public void theArcadeBoardComesDownFastUntilItsLowestBallIsPastY216()
    {
        Play play = new Play().toLevel(1);
        float before = C_MainData.gridOffsetY;
        play.run(1.0f);
        assertEquals(20.0f, C_MainData.gridOffsetY - before, 2.0f);
        play.run(8.0f);
        before = C_MainData.gridOffsetY;
        play.run(1.0f);
        assertEquals(4.0f, C_MainData.gridOffsetY - before, 1.0f);
    }

    @Test
    public void aLandingBallBumpsItsNeighboursAndTheySettleBack()
    {
        Play play = new Play().toLevel(0, RoundTest.BOARD);
        CCNode neighbour = CCScene.mNode[(C_MainData.gridCells[4] & 0xFFF000) >> 12];
        CCScene.mNode[C_MainData.shotNode].ballType = 4;
        play.touch(MotionEvent.ACTION_DOWN, 162, 200);
        play.run(0.05f);
        play.touch(MotionEvent.ACTION_UP, 162, 200);
        for (int frame = 0; frame < 60 && play.colourAt(14) == 0; frame++) {
            play.run(0.016f);
        }
        play.run(0.1f);
        assertTrue(Math.abs(neighbour.offsetX) + Math.abs(neighbour.offsetY) > 0.5f);
        play.run(2.0f);
        assertEquals(0.0f, Math.abs(neighbour.offsetX) + Math.abs(neighbour.offsetY), 0.5f);
    }
}
