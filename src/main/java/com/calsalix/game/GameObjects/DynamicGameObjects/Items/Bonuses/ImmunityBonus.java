/*
 * A bonus that, when the player is not already immune, does the shared pickup and calls
 * immunityEnable(15000). An already immune player leaves it lying.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;

public class ImmunityBonus extends Bonus{
    public ImmunityBonus(float x, float y) {
        super(x, y);
    }

    public ImmunityBonus(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().immortalBonusT);
    }

    @Override
    public void take(Player player) {
        if (!player.immunity){
            super.take(player);
            player.immunityEnable(15000);
        }
    }
}
