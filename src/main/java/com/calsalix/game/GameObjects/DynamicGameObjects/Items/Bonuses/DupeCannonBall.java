/*
 * A bonus that, after the shared pickup, adds one to the cannon's dupeCannonBall counter. No limit
 * is applied here, so each pickup adds one more.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;

public class DupeCannonBall extends Bonus {

    public DupeCannonBall(float x, float y) {
        super(x, y);
    }

    public DupeCannonBall(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().dupeCannonBallT);
    }

    @Override
    public void take(Player player) {
        super.take(player);
        GameManager.get().cannon.dupeCannonBall++;
    }
}
