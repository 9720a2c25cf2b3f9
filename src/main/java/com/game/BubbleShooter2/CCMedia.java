package com.game.BubbleShooter2;

import com.rabbit.gbd.Gbd;

// Sound and music through the engine's audio. A sound asked for several times in one frame plays once.
public class CCMedia
{
    private static final boolean[] pending = new boolean[32];

    public static void InitSound()
    {
        java.util.Arrays.fill(pending, false);
    }

    public static void PlaySound(int id)
    {
        pending[id] = true;
    }

    public static void PlayGameMusic()
    {
        Gbd.audio.playMusic();
    }

    public static void StopMusic()
    {
        Gbd.audio.stopMusic();
    }

    // Runs once a frame: plays the sounds asked for since the last frame.
    public static void MediaContrl()
    {
        for (int i = 0; i < pending.length; i++) {
            if (pending[i]) {
                pending[i] = false;
                Gbd.audio.playSound(i);
            }
        }
    }
}
