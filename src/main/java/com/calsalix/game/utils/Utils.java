/*
 * Static helpers for device vibration through libGDX input, squaring, and random numbers in a
 * range.
 */
package com.calsalix.game.utils;

import com.badlogic.gdx.Gdx;

public class Utils {
    /**
     * Base vibration length in milliseconds, used by both vibro methods.
     */
    public static int vibro = 30;
    public static void vibro() {
        Gdx.input.vibrate(vibro);
    }

    public static void vibro(float multiplier) {
        Gdx.input.vibrate((int)(vibro * multiplier));
    }

    public static void takeVibro() {
        long[] pattern = {0, 15, 30, 20, 25, 25, 20, 30};
        // Values alternate wait and vibrate times in ms; -1 plays the pattern once.
        Gdx.input.vibrate(pattern, -1);
    }

    public static void dropVibro() {
        long[] pattern = {0, 30, 20, 25, 25, 20, 30, 15};
        Gdx.input.vibrate(pattern, -1);
    }

    public static float sqr(float f) {
        return f * f;
    }

    public static int sqr(int i) {
        return i * i;
    }

    public static int randomInRange(int min, int max) {
        // Includes max: min 1, max 6 scales Math.random() to [0, 6), truncated to 1..6.
        return (int)(min + (Math.random() * (max - min + 1)));
    }

    public static float randomInRange(float min, float max) {
        // Unlike the int version, max itself is never returned.
        return (float)(min + (Math.random() * (max - min)));
    }
}
