/*
 * Tracks the local player's lives in a static counter and a static list of heart icons drawn in
 * the top-right corner. setLives, add and remove change the counter; when the isEnemy flag is set,
 * they instead send a command to the opponent's device. Losing a life also drops the held item,
 * destroys the hook and either ends the game at zero or respawns the player, leaving up to 5 money
 * behind.
 */
package com.calsalix.game.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GUI.HUD;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.SerializableObjects.SerializablePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Lives {
    /**
     * Heart icon sized from the screen height and drawn from its lower-left corner at a fixed 12.5
     * degree tilt, unlike the centered GameObject.
     */
    public class Live extends DynamicGameObject {

        Live(float x, float y) {
            super(x, y);
            setScaleFactor(0.145f);
        }

        @Override
        public void initTextureRegion() {
            textureRegion = new TextureRegion(TextureManager.get().liveT);
        }

        @Override
        public void setScaleFactor(float scaling) {
            setHeight(Gdx.graphics.getHeight() * scaling);
            setWidth(getHeight() / textureRegion.getRegionHeight() * textureRegion.getRegionWidth());
            radius = (getWidth() < getHeight() ? getWidth() : getHeight()) / 2;
        }

        @Override
        public void draw(Batch batch, float alpha) {
            batch.draw(
                    textureRegion,
                    getX(),
                    getY(),
                    getWidth() / 2, getHeight() / 2,
                    getWidth(), getHeight(),
                    1, 1,
                    12.5f);
        }
    }

    /**
     * Static, so each new Lives adjusts from the current count rather than from zero: new Lives(3)
     * with 3 already set adds nothing.
     */
    private static int count = 0;
    public static List<Live> arrOfLives = Collections.synchronizedList(new ArrayList<Live>(0));

    public static int getLives() {
        return count;
    }

    /**
     * Works by difference: count 3 set to 1 calls remove(2, ...) with spawnPlayer true, which also
     * respawns the player. A negative count only prints a stack trace and carries on.
     */
    public void setLives(int count, boolean isEnemy) {
        if (!isEnemy) {
            if (count < 0)
                try {
                    throw new Exception("Нельзя устанавливать отрицательное количество жизней");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (count > Lives.count) {
                add(count - Lives.count, isEnemy);
            } else if (count < Lives.count) {
                remove(Lives.count - count, isEnemy, "", true);
            }
        } else {
            NetworkManager.get().sendGameObject("setLives " + count);
        }
    }

    public Lives(int count) {
        setLives(count, false);
    }

    public void add(int count, boolean isEnemy) {
        if (!isEnemy) {
            // Indices continue from the current count, so new hearts extend the row; get(i) relies
            // on the list size matching count.
            for (int i = Lives.count; i < Lives.count + count; i++) {
                arrOfLives.add(new Live(0, 0));
                Live currLive = arrOfLives.get(i);
                // Each heart is 35% of its width further left, e.g. 35 px steps for 100 px hearts,
                // so neighbours overlap by 65%.
                currLive.setPosition(Gdx.graphics.getWidth() - currLive.getWidth() -
                        (currLive.getWidth() - currLive.getWidth() *.65f) * i -
                        HUD.indentation, Gdx.graphics.getHeight() - currLive.getHeight() - HUD.indentation);
            }
            Lives.count += count;
        } else {
            NetworkManager.get().sendGameObject("addLives " + count);
        }
    }

    public void remove(int count, boolean isEnemy, String weapon, boolean spawnPlayer) {
        if (!isEnemy) {
            // Skipped when there is no player, or when the player is immune and a respawn was
            // requested.
            if (GameManager.get().player != null && (!GameManager.get().player.immunity || !spawnPlayer)) {
                if (Lives.count <= 0) return;
                // never remove below index 0 when more lives are taken than remain
                for (int i = Lives.count - 1; i >= 0 && i > Lives.count - 1 - count; i--) {
                    arrOfLives.remove(i);
                }
                Gdx.input.vibrate(200);
                Lives.count -= count;
                StatisticManager.get().killingWeapons.add(weapon);
                if (GameManager.get().player.currItem != null)
                    GameManager.get().player.currItem.drop();
                GameManager.get().player.hook.destroy();
                if (spawnPlayer)
                    GameManager.get().removeObject(GameManager.get().player);
                // Returning here skips the respawn and money drop once the game is lost.
                if (Lives.count <= 0) {
                    StatisticManager.get().winLoseType = "Live";
                    Ship.changeState(Ship.State.lose);
                    NetworkManager.get().sendGameObject("winLive");
                    return;
                }
                if (spawnPlayer) {
                    // Drops min(money, 5), e.g. 12 leaves 7 on the ship; nothing is placed when
                    // the ship has no money.
                    Money money = new Money(GameManager.get().player.getX(),
                            GameManager.get().player.getY(),
                            Math.min(Ship.getMoney(), 5));
                    if (Ship.getMoney() > 0)
                        GameManager.get().addObject(money);
                    Ship.changeMoney(-money.value);
                    GameManager.get().spawnPlayer(true);
                }
            }
        } else {
            // The immunity check stops repeated hits from being sent again while it holds.
            if (!GameManager.get().enemyPlayer.immunity) {
                GameManager.get().enemyPlayer.immunityEnable(1000);
                SerializablePlayer serializablePlayer = (SerializablePlayer) GameManager.get().enemyPlayer.serialize();
                // The enemy is sent back with no item, while the removal itself is applied on the
                // other device through the removeLives command.
                serializablePlayer.isTakeOnAboardReturn = true;
                serializablePlayer.currItem = null;
                NetworkManager.get().sendGameObject(serializablePlayer);
                NetworkManager.get().sendGameObject("removeLives " + count + " " + weapon + " " + "false");

                GameManager.get().removeObject(GameManager.get().enemyPlayer);
                JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, true);
                JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, false);
                GameManager.get().enemyOnScreen = false;
                GameManager.get().player.textureRegion = GameManager.get().player.walkT;
            }
        }
    }
}
