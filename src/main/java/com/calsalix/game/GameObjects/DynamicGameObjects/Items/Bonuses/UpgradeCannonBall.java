/*
 * Bonus pickup that makes cannon balls larger and faster by raising the static CannonBall defaults
 * and copying them onto every CannonBall in the game's object list that has not been taken. When
 * the bonus spawned in the sea the boost is stronger but lasts only a limited time, run on a
 * background thread. Otherwise a smaller boost is applied permanently and stacks with each pickup.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

import java.util.ArrayList;

public class UpgradeCannonBall extends Bonus {
    public UpgradeCannonBall(float x, float y) {
        super(x, y);
    }

    public UpgradeCannonBall(Item item) {
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().upgradeCannonBallT);
    }

    @Override
    public void take(final Player player) {
        super.take(player);
        // Sea bonus: scale doubles and speed rises by 1.4 for the timed window. A background
        // thread does the sleep so the caller of take is not blocked.
        if (spawnInSea) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // After the sleep the multipliers are divided out, so an upgrade or another
                    // timed bonus taken meanwhile keeps its own share.
                    CannonBall.defaultScaleFactor *= 2f;
                    CannonBall.defaultSpeedConst *= 1.4f;
                    changeCannonBallAbilities();
                    MyThread.sleep(50000L); // bonus lasts 50 seconds
                    CannonBall.defaultScaleFactor /= 2f;
                    CannonBall.defaultSpeedConst /= 1.4f;
                    changeCannonBallAbilities();
                }
            }).start();
        }
        else {
            // Permanent upgrade, multiplied onto the current defaults. Two pickups give scale 1.4
            // × 1.4 = 1.96 times the starting value.
            CannonBall.defaultScaleFactor *= 1.4f;
            CannonBall.defaultSpeedConst *= 1.1f;
            changeCannonBallAbilities();
        }
    }

    public void changeCannonBallAbilities() {
        // Iterates over a copy of the object list, so objects added to or removed from the live
        // list during the loop do not affect it.
        ArrayList<GameObject> objectList = new ArrayList<GameObject>(GameManager.get().objectList);
        for (GameObject object : objectList) {
            // The cast relies on every object whose type string is "CannonBall" being a CannonBall
            // instance; balls whose isTaked flag is set keep their current scale and speed.
            if (object.type.equals("CannonBall")) {
                if (!((CannonBall) object).isTaked) {
                    ((CannonBall) object).scaleFactor = CannonBall.defaultScaleFactor;
                    ((CannonBall) object).speedConst = CannonBall.defaultSpeedConst;
                    ((CannonBall) object).setScaleFactor(((CannonBall) object).scaleFactor);
                }
            }
        }
    }
}
