/*
 * Pickup that shrinks the taking player. When spawnInSea is set, a background thread halves the
 * player's scale for 30 seconds, counting smallBonusTimer down, then restores the saved scale.
 * Otherwise the scale is divided by 1.5 with no timer.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class SmallPlayerBonus extends Bonus {

    // Bonus decreasing player's size for 30 seconds

    public SmallPlayerBonus(float x, float y){
        super(x, y);
    }

    public SmallPlayerBonus(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().smallPlayerBonusT);
    }

    @Override
    public void take(final Player player){
        super.take(player);

        if (spawnInSea) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.smallBonus = true;
                    player.smallBonusTimer = 30 * 1000;
                    // The scale before halving is saved so the exact value can be put back
                    // afterwards.
                    float scale = player.getScaleFactor();
                    player.setScaleFactor(scale / 2);

                    // 30000 ms in 20 ms steps is 1500 iterations. smallBonusTimer holds the time
                    // left, which the portal spawn in TakeOnAboard uses to restart the effect on
                    // the enemy player.
                    for (int i = player.smallBonusTimer; i > 0; i -= 20) {
                        player.smallBonusTimer -= 20;
                        MyThread.sleep(20);
                    }

                    player.setScaleFactor(scale);
                    player.smallBonus = false;
                }
            }).start();
        } else{
            // Nothing restores this scale: a scale of 1.0 stays at about 0.667.
            player.setScaleFactor(player.getScaleFactor() / 1.5f);
        }
    }
}
