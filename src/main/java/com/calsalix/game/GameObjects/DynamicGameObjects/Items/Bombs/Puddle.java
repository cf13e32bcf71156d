/*
 * Puddle left by a broken barrel that slows players standing in it. explosion() registers it and
 * starts a thread that waits for the splash animation to end and holds the puddle. The thread then
 * fades it over 2280 ms while raising the shared slowdown, and finally removes it and resets
 * slowdown. Contact marks the player inPuddle and vibrates for non-enemy players.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class Puddle extends GameObject {
    /**
     * Static, so every puddle shares and changes one value; the fade raises it and removal resets
     * it to slowDownConst.
     */
    public static float slowdown = 0.2f;
    public static final float slowDownConst = 0.2f;

    public CustomAnimation animation;

    //---------------------------------------------------------- Вибро
    private boolean isVibratingNow;
    private int duration = 10000;
    /**
     * Flips after each vibration so the two patterns, one with falling gaps and one with rising
     * gaps, alternate.
     */
    private boolean isEvenVibro = false;

    public Puddle(float x, float y) {
        super(x, y);
        solid = Solid.ghost;
        animation = new CustomAnimation(0.1f, TextureManager.get().puddleAnim, 4, 1, 4, false);
    }
    public Puddle(GameObject obj) {
        super(obj);
        solid = Solid.ghost;
        animation = new CustomAnimation(0.1f, TextureManager.get().puddleAnim, 4, 1, 4, false);
    }
    public void explosion() {
        currentAnimation = animation;
        textureRegion = currentAnimation.getKeyFrame();
        this.setScaleFactor(2.5f);

        if(!isTransfering) {
            GameManager.get().addObject(Puddle.this);
            SoundManager.play(SoundManager.get().barrelBreak, 1f);
        }
        new Thread(new Runnable() {
            public void run() {
                while (currentAnimation != null) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int disappearanceTime = 2280;
                // Holds the puddle for 10000 - 2280 = 7720 ms after the animation ends, before
                // fading.
                MyThread.sleep(duration - disappearanceTime);
                // Per 16 ms step, slowdown rises by 0.8/2280*16 ≈ 0.0056 and alpha falls by about
                // 0.007. After about 143 steps, slowdown reaches about 1.0 as alpha hits 0.
                float slowDownReduce = (0.8f/disappearanceTime * 16);
                float alphaReduce = 1f / disappearanceTime * 16;
                while (alpha > 0) {
                    slowdown += slowDownReduce;
                    alpha -= alphaReduce;
                    if(alpha < 0) {
                        alpha = 0;
                        break;
                    }
                    MyThread.sleep(16);
                }
                GameManager.get().removeObject(Puddle.this);
                slowdown = slowDownConst;
            }
        }).start();
    }
    @Override
    public void setScaleFactor(float scaleFactor) {
        // Always 2.5, whatever is passed.
        super.setScaleFactor(2.5f);
    }
    @Override
    public boolean collisionPossibility(GameObject gameObject) {
        if(gameObject instanceof Player) return true;
        return false;
    }
    @Override
    public void collisionResult(GameObject gameObject) {
        ((Player)gameObject).inPuddle = true;
        // Only non-enemy players vibrate, at most once per 215 ms while isVibratingNow is set.
        if(!((Player)gameObject).isEnemy && !isVibratingNow) {
            isVibratingNow = true;
            if(isEvenVibro)
                Gdx.input.vibrate(new long[] {0, 20, 40, 20, 35, 20, 30, 20, 25, 20}, -1);
            else
                Gdx.input.vibrate(new long[] {0, 20, 25, 20, 30, 20, 35, 20, 40, 20}, -1);
            isEvenVibro = !isEvenVibro;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MyThread.sleep(215);
                    isVibratingNow = false;
                }
            }).start();
        }
    }
    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        // Replays the splash and lifetime on the receiving screen.
        explosion();
    }
}
