/*
 * A bonus that turns the sea gold for a while. On pickup it sends "GoldenSea true", fades
 * GameLauncher.seaColor toward gold, waits for duration, sends "GoldenSea false" and fades back.
 * Each fade runs on its own thread. It changes the colour every 16 ms by fixed per-tick deltas and
 * then sets the exact end colour. It resets to seaColorConst if GameManager is destroyed mid-fade.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameLauncher;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class GoldenSeaBonus extends Bonus {

    /**
     * RGB 205, 228, 0 scaled to the 0..1 range.
     */
    public static final Color goldenSeaColor = new Color(205f / 255f, 228f / 255f, 0f, 1f);
    /**
     * Fade length in ms; at 16 ms per tick this is 150 ticks.
     */
    public static int colorChangeTime = 2400;
    /**
     * Per-tick change is (gold - sea) / 2400 * 16, i.e. one 150th of the gap. It is computed once
     * from seaColor when the class loads.
     */
    private static float rChanger = (goldenSeaColor.r - GameLauncher.seaColor.r) / colorChangeTime * 16;
    private static float gChanger = (goldenSeaColor.g - GameLauncher.seaColor.g) / colorChangeTime * 16;
    private static float bChanger = (goldenSeaColor.b - GameLauncher.seaColor.b) / colorChangeTime * 16;

    /**
     * 60000 ms. The fade-in is counted inside this time, because enable returns as soon as its
     * thread starts.
     */
    private int duration = 60000;

    public GoldenSeaBonus(float x, float y) {
        super(x, y);
    }

    public GoldenSeaBonus(Item _item) {
        super(_item);
    }

    @Override
    protected void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().goldenSeaBonusT);
    }

    @Override
    public void take(Player player) {
        // While the sea is golden a pickup does nothing, and the bonus stays on the field.
        if (!GameManager.get().goldenSea) {
            super.take(player);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.get().sendGameObject("GoldenSea true");
                    enable();
                    MyThread.sleep(duration);
                    NetworkManager.get().sendGameObject("GoldenSea false");
                    // disable clears goldenSea at the start of its fade-back, not when the fade
                    // ends.
                    disable();
                }
            }).start();
        }
    }

    public static void enable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameManager.get().goldenSea = true;
                // i takes 0, 16, ..., 2384, which is 150 steps.
                for (int i = 0; i < colorChangeTime; i += 16) {
                    if (GameManager.get().destroyed) {
                        GameLauncher.seaColor = new Color(GameLauncher.seaColorConst);
                        return;
                    }
                    GameLauncher.seaColor.r += rChanger;
                    GameLauncher.seaColor.g += gChanger;
                    GameLauncher.seaColor.b += bChanger;
                    MyThread.sleep(16);
                }
                // Sets the exact gold colour so rounding in the float steps does not linger.
                GameLauncher.seaColor = new Color(goldenSeaColor);
            }
        }).start();
    }

    public static void disable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameManager.get().goldenSea = false;
                for (int i = 0; i < colorChangeTime; i += 16) {
                    if (GameManager.get().destroyed) {
                        GameLauncher.seaColor = new Color(GameLauncher.seaColorConst);
                        return;
                    }
                    GameLauncher.seaColor.r -= rChanger;
                    GameLauncher.seaColor.g -= gChanger;
                    GameLauncher.seaColor.b -= bChanger;
                    MyThread.sleep(16);
                }
                // Ends on a fresh copy of seaColorConst rather than the value reached by
                // subtracting.
                GameLauncher.seaColor = new Color(GameLauncher.seaColorConst);
            }
        }).start();
    }
}
