/*
 * A bonus that sets Ship.turnOffTimer for 20 seconds on its own thread. While that flag is set,
 * further pickups are refused and the bonus stays in place.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class InfSpawnCannonBall extends Bonus {

    public InfSpawnCannonBall(float x, float y) {
        super(x, y);
    }

    public InfSpawnCannonBall(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().infSpawnCannonBallT);
    }

    @Override
    public void take(Player player) {
        // The flag is only set once the thread runs, so the check relies on that thread having
        // started.
        if (!Ship.turnOffTimer) {
            super.take(player);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Ship.turnOffTimer = true;
                    // 20000 ms, that is 20 seconds.
                    MyThread.sleep(20000);
                    Ship.turnOffTimer = false;
                }
            }).start();
        }
    }
}
