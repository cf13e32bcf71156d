/*
 * The detonator a player holds after throwing a touch bomb. press shows its animation, and
 * detonate clears the joystick's touch-bomb button and starts a thread. The thread waits for that
 * animation, plays the button sound, explodes the bomb whose id was in JoyStickHit.touchBombId and
 * sends "TouchBombBang <id>". It then plays the animation reversed and, once currentAnimation is
 * cleared, discards the detonator by throwing it slowly along its sprite rotation. move fades it
 * by speed and removes it from the game when it stops.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class TouchBombDetonator extends Item {
    public CustomAnimation animation;
    private float initSpeed;
    public boolean isPressed = false;

    public TouchBombDetonator(float _x, float _y) {
        super(_x, _y);
        solid = GameObject.Solid.ghost;
        animation = new CustomAnimation(0.05f, TextureManager.get().detonatorAnim, 3, 1, 3, false);
        textureRegion = animation.getKeyFrame();

        // The override below ignores this argument and fixes the scale at 0.32.
        setScaleFactor(1f);
    }

    @Override
    public void setScaleFactor(float _scaleFactor) {
        super.setScaleFactor(0.32f);
    }

    public void press() {
        isPressed = true;
        currentAnimation = animation;
        textureRegion = currentAnimation.getKeyFrame();
    }

    public void release() {
        isPressed = false;
        // The same animation object is reused, so release plays the press frames backwards.
        animation.setPlayMode(Animation.PlayMode.REVERSED);
        currentAnimation = animation;
        textureRegion = currentAnimation.getKeyFrame();
    }

    public void detonate() {
        Gdx.app.log("detonate", "detonate");
        // The id is copied and the static reset to -1 before the thread starts, so the button
        // disappears at once and a second detonate finds no bomb id.
        final int id = JoyStickHit.touchBombId;
        JoyStickHit.touchBombId = -1;
        GameManager.get().joyStickHit.isTouchBombButton = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits for the press animation to finish, which shows as currentAnimation being
                // cleared.
                while (currentAnimation != null) {
                    MyThread.sleep(16);
                }
                SoundManager.play(SoundManager.get().touchBombButton, 1);
                // A 150 ms gap between the button sound and the blast.
                MyThread.sleep(150);
                TouchBomb bomb = GameManager.get().findTouchBomb(id);
                if (bomb != null) {
                    bomb.explosion();
                }
                // Sent even when no local bomb has this id, so the other side can still explode
                // its own copy.
                NetworkManager.get().sendGameObject("TouchBombBang " + id);

                release();
                while (currentAnimation != null){
                    MyThread.sleep(16);
                }

                Vector2 vec = new Vector2(1, 0);
                // Direction is the sprite rotation plus 90 degrees; a rotation of 0 gives the
                // vector (0, 1).
                vec.setAngle(spriteRotation + 90);

                use(vec);
            }
        }).start();
    }

    @Override
    public void use(Vector2 _vec) {
        final Vector2 vec = new Vector2(_vec);
        solid = GameObject.Solid.ghost;
        currState = State.used;
        // Requires currPlayer to be set; it is cleared at the end of this method.
        currPlayer.currItem = null;
        currPlayer.textureRegion = currPlayer.walkT;

        setVelocity(vec);
        // Throw speed is one tenth of the given vector, and the acceleration is -0.1 of that. A
        // unit vector starts at speed 0.1 and loses 0.01 of speed per step of acceleration.
        getVelocity().scl(0.1f);
        setAccel(new Vector2(getVelocity()).scl(-0.1f));
        // Starting speed, kept as the reference for the fade in move.
        initSpeed = getVelocity().len();
        MoveManager.get().add(this);

        JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, currPlayer.isEnemy);
        currPlayer = null;
    }

    @Override
    public void move() {
        // Opacity follows the remaining share of speed; at 0.05 of an initial 0.1, alpha is 0.5.
        alpha = getVelocity().len() / initSpeed;
        super.move();

        // Removal needs both components to be exactly zero after super.move.
        if (getVelocity().x == 0 && getVelocity().y == 0){
            GameManager.get().removeObject(this);
        }
    }
}
