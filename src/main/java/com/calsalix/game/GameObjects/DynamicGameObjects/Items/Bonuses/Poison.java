/*
 * Harmful pickup: after the shared Bonus take logic runs, it removes one life from Ship.lives,
 * passing whether the taker is the enemy player and the label "Poison".
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.TextureManager;

public class Poison extends Bonus {

    // Bonus Poison. Take off 1 heart

    public Poison(float x, float y){
        super(x, y);
    }

    public Poison(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().poisonT);
    }

    @Override
    public void take(Player player){
        // The base take runs before the life is removed.
        super.take(player);

        Ship.lives.remove(1, player.isEnemy, "Poison", true);
    }
}
