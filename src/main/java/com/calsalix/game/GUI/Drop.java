/*
 * A square on-screen button that drops the player's held item. It sizes itself to 6% of the screen
 * width and registers with the input manager. On touch it acts on the local player, or sends a
 * "dropItem" message through the network manager when the player is not on this screen.
 */
package com.calsalix.game.GUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.calsalix.game.GameManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.TextureManager;

public class Drop extends GUI {

    private TextureRegion textureRegion;

    public Drop(float x, float y) {
        initTextureRegion();
        setScaleSize(0.06f);
        setPosition(x, y);
        // Built after sizing and positioning because it reads the final x, y, width and height;
        // the region is anchored at the bottom-left corner, matching draw.
        touchRegion = new Rectangle(x, y, getWidth(), getHeight());
        GameManager.get().inputManager.add(this);
    }

    private void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().dropT);
    }

    private void setScaleSize(float scaleFactor) {
        setWidth(Gdx.graphics.getWidth() * scaleFactor);
        setHeight(getWidth());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(textureRegion, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void touchDown(float x, float y) {
        // When no item is held, nothing happens here; the return keeps the network message for the
        // remote case only.
        if (GameManager.get().playerOnScreen) {
            if (GameManager.get().player.currItem != null) {
                GameManager.get().player.currItem.drop();
            }
            return;
        }
        NetworkManager.get().sendGameObject("dropItem");
    }
}
