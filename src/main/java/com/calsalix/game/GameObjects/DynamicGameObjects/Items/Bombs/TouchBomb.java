package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.Random;

/**
 * Thrown bomb. Throwing it hands the thrower a detonator, which later finds this bomb by id.
 */
public class TouchBomb extends Bomb {
    public int id;

    public TouchBomb(float x, float y) {
        super(x, y);

        // Random non-negative id that the detonator uses to look this bomb up.
        id = new Random().nextInt(Integer.MAX_VALUE);
    }

    public TouchBomb(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().touchBombT);
    }

    @Override
    public void use(Vector2 _vec) {
        throwingNow = true;
        // Copied because the thread reads the direction later, after the caller may have changed
        // _vec.
        final Vector2 vec = new Vector2(_vec);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 16 ms until the thrower's sprite has turned to its target rotation,
                // so the throw leaves in the facing direction. Nothing is thrown if a hook took
                // the bomb from the thrower meanwhile.
                while (currPlayer != null && currPlayer.targetRotation != currPlayer.getSpriteRotation()) {
                    MyThread.sleep(16);
                }
                if (currPlayer == null) {
                    throwingNow = false;
                    return;
                }
                Utils.dropVibro();
                playSwingSound();

                solid = GameObject.Solid.soft;
                currState = State.used;

                setVelocity(vec);
                getVelocity().scl(speedConst);
                setAccel(new Vector2(getVelocity()).scl(-accelConst));
                // Recoil pushes the thrower opposite to the bomb at 150 times the bomb velocity.
                currPlayer.getVelocity().add(new Vector2(getVelocity()).scl(-150));
                MoveManager.get().add(TouchBomb.this);

                TouchBombDetonator detonator = new TouchBombDetonator(currPlayer.getX(), currPlayer.getY());
                GameManager.get().addObject(detonator);
                // The bomb is released from the player before the detonator is handed over, so the
                // player ends up holding the detonator.
                currPlayer.currItem = null;
                takeDisable(currPlayer);
                detonator.take(currPlayer);

                JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, currPlayer.isEnemy);
                // The detonate button belongs to the phone of the player who threw: here for the
                // local player, while the visiting enemy's phone is told by "TouchBombThrowed".
                // touchBombId ties that button to this bomb.
                if (!currPlayer.isEnemy){
                    GameManager.get().joyStickHit.isTouchBombButton = true;
                    JoyStickHit.touchBombId = id;
                }
                // Cleared only after its last use above.
                currPlayer = null;
                throwingNow = false;
            }
        }).start();
    }
}
