/*
 * Pickup that halves the shop's price when taken and gives the shop this bonus's texture, rescaled
 * to 0.7 of its height.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;

public class ShopPriceDrop extends Bonus {

    // Bonus decreasing shop's price

    public ShopPriceDrop(float x, float y){
        super(x, y);
    }

    public ShopPriceDrop(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().shopPriceDropT);
    }

    @Override
    public void setScaleFactor(float scaleFactor){
        // The passed scaleFactor is ignored, and the width is always scaled by 0.75.
        setScaleFactorForWidth(0.75f);
    }

    @Override
    public void take(Player player){
        super.take(player);

        GameManager.get().shop.price /= 2;
        // If halving leaves exactly 0, the price is raised to 1, so this pickup never makes the
        // shop free.
        if (GameManager.get().shop.price == 0)
            GameManager.get().shop.price = 1;

        GameManager.get().shop.textureRegion = new TextureRegion(TextureManager.get().shopPriceDropT);
        GameManager.get().shop.setScaleFactorForHeight(0.7f);
    }
}
