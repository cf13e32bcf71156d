/*
 * A time bomb whose fuse is started by setTimeToExplosion. That call marks the bomb activated,
 * switches to the looping activation animation, plays the activation sound and starts a background
 * thread. The thread counts timeToExplosion down in 16 ms steps, then stops the sound and calls
 * explosion. spawnOnOtherScreen calls setTimeToExplosion again for a bomb that was already
 * activated.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class SimpleBomb extends Bomb {//time Bomb
    /**
     * Milliseconds left on the fuse, reduced by 16 per tick; from 3000 the loop runs 188 ticks
     * (187 leave 8) and ends at -8.
     */
    public int timeToExplosion = 3000;
    public boolean activated;

    public CustomAnimation activationAnim;

    public SimpleBomb(float x, float y) {
        super(x, y);
        // Halves the radius set by Bomb; the other constructor does the same.
        radius *= 0.5;

        activationAnim = new CustomAnimation(0.032f, TextureManager.get().simpleBombActivateAnim, 10, 1, 10, true);
    }

    public SimpleBomb(Item _item) {
        super(_item);
        radius *= 0.5;

        activationAnim = new CustomAnimation(0.032f, TextureManager.get().simpleBombActivateAnim, 10, 1, 10, true);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().simpleBombT);
    }

    @Override
    public void setScaleFactor(float _scaleFactor) {
        // Ignores the argument, so the scale is always 1.025.
        super.setScaleFactor(1.025f);
    }

    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        if (activated) {
            setTimeToExplosion();
        }
    }

    public void setTimeToExplosion() {
        activated = true;
        Gdx.app.log("simplebomb", "activate");
        currentAnimation = activationAnim;
        SoundManager.play(SoundManager.get().activateSimpleBomb, 1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both ways out of the loop lead to explosion(): the count reaching zero or
                // isDestroyed being set.
                while (timeToExplosion > 0 && !isDestroyed) {
                    MyThread.sleep(16);
                    timeToExplosion -= 16;
                }
                SoundManager.get().activateSimpleBomb.stop();
                explosion();
            }
        }).start();
    }
}
