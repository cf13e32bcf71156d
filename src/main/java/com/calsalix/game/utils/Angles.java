/*
 * Helper math for angles in degrees, wrapping results into the 0 to 360 range using float
 * remainder.
 */
package com.calsalix.game.utils;

public class Angles {
    //всё только полож угол
    public static float distanceBtwAnglesOnCounterClockwise(float angle1, float angle2) {
        return (((angle1 - angle2) + 360) % 360);
    }

    public static float diffBtwAngles(float angle1, float angle2) {
        float diff = (((angle1 - angle2) + 360) % 360);
        // Folds the counter-clockwise gap to the shorter side: 350 and 10 give 340, folded to 20.
        diff = diff > 180 ? 360 - diff : diff;
        return diff;
    }

    public static float sumAngles(float angle1, float angle2) {
        float sum = (angle1 + angle2);
        // Java's % keeps the dividend's sign, so a negative sum is mirrored: -30 becomes 360 - 30
        // = 330.
        return (sum >= 0 ? (sum % 360) : 360 - ((sum * -1) % 360));
    }

    public static float normalize(float angle) {
        return (angle >= 0 ? (angle % 360) : 360 - ((angle * -1) % 360));
    }
}
