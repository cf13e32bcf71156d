/*
 * Sleeps in 1 ms steps so the wait stalls while the game is paused and ends early once it is
 * destroyed, checking GameManager flags each step.
 */
package com.calsalix.game.utils;

import com.calsalix.game.GameManager;

public class MyThread {
    public static void sleep(long millis) {
        for (int i = 0; i <= millis; i++) {
            if (GameManager.get().paused) {
                // wait until the game is resumed or destroyed
                while (GameManager.get().paused && !GameManager.get().destroyed) {

                }
            }
            if (GameManager.get().destroyed) {
                // Sets the interrupt flag so the caller can notice the stop.
                Thread.currentThread().interrupt();
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
