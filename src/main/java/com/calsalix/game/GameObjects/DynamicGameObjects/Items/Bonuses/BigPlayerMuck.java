/*
 * A bonus that performs the shared Bonus pickup and then sends "BigPlayerMuck" with its spawnInSea
 * flag over the network. Nothing else happens here.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.TextureManager;

public class BigPlayerMuck extends Bonus {

    public BigPlayerMuck(float x, float y) {
        super(x, y);
    }

    public BigPlayerMuck(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().bigPlayerMuckT);
    }

    @Override
    public void take(Player player) {
        super.take(player);
        // String concatenation turns the flag into "true" or "false", e.g. "BigPlayerMuck false".
        NetworkManager.get().sendGameObject("BigPlayerMuck " + spawnInSea);
    }
}
