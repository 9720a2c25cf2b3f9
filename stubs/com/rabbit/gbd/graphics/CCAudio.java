// Stand-in for the 2D game engine's audio device; plays nothing, only records calls.
package com.rabbit.gbd.graphics;

public class CCAudio {
    public boolean soundEnabled = true;
    public int soundsPlayed;
    public int lastSound = -1;
    public boolean musicPlaying;

    public void setSoundEnable(boolean on) {
        soundEnabled = on;
    }

    public void playSound(int id) {
        if (soundEnabled) {
            soundsPlayed++;
            lastSound = id;
        }
    }

    public void playMusic() {
        musicPlaying = true;
    }

    public void stopMusic() {
        musicPlaying = false;
    }
}
