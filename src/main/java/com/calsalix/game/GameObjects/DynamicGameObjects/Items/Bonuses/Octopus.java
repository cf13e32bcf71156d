/*
 * Pickup that, once taken, reverses both on-screen joysticks for 15 seconds and then removes
 * itself from the game. take starts octopusEnable, which sets the inverted flag on GameManager's
 * joyStick and joyStickHit, counts the timer field down on its own thread, and clears both flags
 * before the removal. While the item lies dropped it is drawn at its own position. After it is
 * taken it is drawn on top of the carrying player, using that player's alpha and rotation. take
 * checks the taken state, so only the first call starts a timer.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

public class Octopus extends Bonus {

    // Bonus Octopus. Inverts both joysticks (For 15 seconds)

    private int timer;

    public Octopus(float x, float y){
        super(x, y);
        solid = GameObject.Solid.ghost;
    }

    public Octopus(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().octopusT);
    }

    @Override
    public void setScaleFactor(float scaleFactor){
        // The passed scaleFactor is ignored, and the width is always scaled by 0.75.
        setScaleFactorForWidth(0.75f);
    }

    @Override
    public void take(Player player){

        if (!currState.equals(Item.State.taked)) {

            Utils.vibro();

            octopusEnable(15*1000);

            currPlayer = player;
            solid = GameObject.Solid.ghost;
            currState = Item.State.taked;
        }
    }

    public void octopusEnable(final long timeMs){
        // The countdown runs on a new thread because it sleeps. 15000 ms in 100 ms steps is 150
        // iterations, so the inversion lasts at least 15 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timer = (int) timeMs;

                GameManager.get().joyStick.inverted = true;
                GameManager.get().joyStickHit.inverted = true;
                while (timer > 0) {
                    MyThread.sleep(100);
                    timer -= 100;
                }
                GameManager.get().joyStick.inverted = false;
                GameManager.get().joyStickHit.inverted = false;
                // The item removes itself only after both joysticks are restored.
                GameManager.get().removeObject(Octopus.this);
            }
        }).start();
    }

    @Override
    public void draw(Batch batch, float parentAlpha){

        if (currentAnimation != null){
            currentAnimation.update(Gdx.graphics.getDeltaTime());
            textureRegion = currentAnimation.getKeyFrame();
            // The animation plays once: when it finishes it is reset and dropped, which leaves
            // textureRegion on its last key frame.
            if (currentAnimation.isAnimationFinished()) {
                currentAnimation.reset();
                currentAnimation = null;
            }
        }

        if (alpha > 0) {

            Color color = getColor();
            color.a = alpha;

            if (currState.equals(Item.State.dropped)){
                batch.setColor(color);
                batch.draw(textureRegion,
                        getX() - getWidth() / 2, getY() - getHeight() / 2,
                        getWidth() / 2, getHeight() / 2,
                        getWidth(), getHeight(), 1, 1, spriteRotation);
            }else if (currPlayer != null){
                // When carried, alpha comes from the player, and the sprite is centred on the
                // player and turned 180 degrees from the player's rotation.
                color.a = currPlayer.alpha;
                batch.setColor(color);

                batch.draw(textureRegion,
                        currPlayer.getX() - getWidth() / 2, currPlayer.getY() - getHeight() / 2,
                        getWidth() / 2, getHeight() / 2,
                        getWidth(), getHeight(), 1, 1, currPlayer.getSpriteRotation() - 180);
            }

            // Alpha is set back to 1 so later draws with this batch are not faded.
            color.a = 1;
            batch.setColor(color);
        }
    }
}
