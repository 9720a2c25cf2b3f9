// Stand-in for the 2D game engine's math helpers.
package com.rabbit.gbd.math;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    /** Returns 0..n inclusive. */
    public static int random(int n) {
        return RANDOM.nextInt(n + 1);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }
}
