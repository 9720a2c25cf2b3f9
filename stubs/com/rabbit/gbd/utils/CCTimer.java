// Stand-in for the 2D game engine's frame timer, on android.os.SystemClock.
package com.rabbit.gbd.utils;

import android.os.SystemClock;

public class CCTimer {
    private static long last = -1;

    /** Seconds since the previous call; 0 on the first call. */
    public static float getDeltaTime() {
        long now = SystemClock.uptimeMillis();
        float delta = last < 0 ? 0 : (now - last) / 1000f;
        last = now;
        return delta;
    }

    public static long getCurrentTimeMillis() {
        return SystemClock.uptimeMillis();
    }
}
