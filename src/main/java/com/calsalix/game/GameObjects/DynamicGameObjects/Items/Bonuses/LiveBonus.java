/*
 * A bonus that, after the shared pickup, calls Ship.lives.add with 1 and the taker's isEnemy flag,
 * so the life goes to the side that picked it up.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.TextureManager;

public class LiveBonus extends Bonus {

    public LiveBonus(float x, float y) {
        super(x, y);
    }

    public LiveBonus(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().liveT);
    }

    @Override
    public void take(Player player) {
        super.take(player);
        Ship.lives.add(1, player.isEnemy);
    }
}
