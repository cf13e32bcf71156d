/*
 * Collects per-match statistics in public fields that other code increments, and derives the
 * totals shown at the end. startGameTime counts seconds on a background thread while the ship has
 * no active state. finalCalc snapshots money and computes hook accuracy, and convertWeapons turns
 * killingWeapons into a display sentence.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.utils.MyThread;

import java.util.ArrayList;
import java.util.Iterator;

public class StatisticManager {

    private static StatisticManager statisticManager;

    public int gameTime;
    public String winLoseType;
    public int hookUses;
    public int hookSuccess;
    public int casinoUses;
    private int countMoney;
    public float hookAccuracy;

    /**
     * Weapon names recorded against the player; convertWeapons recognises six of them.
     */
    public ArrayList<String> killingWeapons = new ArrayList<String>();

    public static void create() {
        statisticManager = new StatisticManager();
    }

    public static StatisticManager get() {
        return statisticManager;
    }


    /**
     * Each call starts a new counting thread. The loop adds one to gameTime before each sleep of
     * about a second. It exits when Ship.state becomes anything other than null or none, or when
     * the thread is interrupted.
     */
    public void startGameTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (Ship.state == null || Ship.state.equals(Ship.State.none)) {
                        gameTime++;

                        if (GameManager.get() == null || GameManager.get().destroyed) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyThread.sleep(1000);
                        }
                    } else {
                        break;
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                }
                Gdx.app.log("stata", (Ship.state == null) + " " + Thread.currentThread().isInterrupted());
            }
        }).start();
    }

    public void finalCalc() {
        countMoney = Ship.getMoney();
        // Float division: 3 hits in 4 uses give 0.75. With hookUses 0 the result is NaN or
        // Infinity rather than an exception.
        hookAccuracy = hookSuccess * 1f / hookUses;
    }

    public String convertWeapons() {
        String mess = "";
        String weapon;
        // Unknown names fall through the switch and add nothing. Duplicates are kept, so two sword
        // kills list the label twice.
        for (Iterator<String> iterator = killingWeapons.iterator(); iterator.hasNext(); ) {
            weapon = iterator.next();

            switch (weapon) {
                case "CannonBall":
                    mess += "Пушечное ядро, ";
                    break;
                case "Sword":
                    mess += "Меч, ";
                    break;
                case "Poison":
                    mess += "Яд, ";
                    break;
                case "PotatoBomb":
                    mess += "Бомба с таймером, ";
                    break;
                case "SimpleBomb":
                    mess += "Бомба, ";
                    break;
                case "TouchBomb":
                    mess += "С4, ";
                    break;
            }
        }

        // Cuts at the last comma, dropping the trailing ", ": "Меч, Яд, " becomes "Меч, Яд".
        if (mess.lastIndexOf(",") != -1) {
            mess = mess.substring(0, mess.lastIndexOf(","));
        }

        // An empty result means no recognised weapon was recorded, so the no-life-lost message is
        // shown instead.
        if (mess.equals("")) {
            mess = "Вы не потеряли ни одной жизни.";
        }

        return mess;
    }

}
