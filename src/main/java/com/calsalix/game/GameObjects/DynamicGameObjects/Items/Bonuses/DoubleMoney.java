/*
 * A bonus that, after the shared pickup, sets Money.isDouble for 30 seconds on its own thread and
 * then clears it.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class DoubleMoney extends Bonus {
    public DoubleMoney(float x, float y) {
        super(x, y);
    }

    public DoubleMoney(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().doubleMoneyT);
    }

    @Override
    public void take(Player player) {
        super.take(player);
        // Each pickup starts its own timer thread, and whichever thread ends first sets the flag
        // back to false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Money.isDouble = true;
                // 30000 ms, that is 30 seconds of doubled money.
                MyThread.sleep(30000);
                Money.isDouble = false;
            }
        }).start();
    }
}
