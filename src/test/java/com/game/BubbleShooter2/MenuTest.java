package com.game.BubbleShooter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        for (int sprite : new int[] { 660, 661, 662, 670, 666, 665, 4 }) {
            assertTrue("sprite " + sprite, play.shows(sprite));
        }
    }
}
