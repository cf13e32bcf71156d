/*
 * A coin item with an integer value. It is drawn with its value label, plus an "x2" label while
 * the shared isDouble flag is set. Touching a player collects it at once. The local player gains
 * the value, doubled when isDouble is set, through Ship.changeMoney. For an enemy player, "Money
 * <value>" is sent through NetworkManager instead. The coin then removes itself. A hook takes it
 * through Item's hook take. The value is either passed in or drawn at random with small values
 * more likely.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.Utils;

import java.util.Random;

public class Money extends Item {
    public int value;
    private Label label, doubleLabel;
    BitmapFont bitmapFont;
    GlyphLayout layout;
    /**
     * This flag is static, so it doubles the pickup value and shows "x2" on every coin at once.
     */
    public static boolean isDouble;

    public Money(float x, float y, int value) {
        super(x, y);
        this.value = value;
        initFont();
    }

    public Money(float x, float y) {
        super(x, y);
        initValue();
        initFont();
    }

    //copies position and motion of the item, value is random
    public Money(Item item) {
        // The position constructor is used instead of Item's copy constructor, so only the motion
        // is copied; state and solid keep their defaults.
        super(item.getX(), item.getY());
        setVelocity(item.getVelocity());
        setAccel(item.getAccel());
        initValue();
        initFont();
    }

    public Money(Item item, int value) {
        super(item);
        this.value = value;
        initFont();
    }

    //random value, small values are more likely
    private void initValue() {
        Random random = new Random();
        // res lies in [0, 100). The value is ceil(ln(1 - 0.25·res/27) / ln 0.75). Any res up to 27
        // gives 1. res = 50 gives ln 0.537 / ln 0.75 ≈ 2.16, which rounds up to 3. res near 100
        // gives about 9.05, which rounds up to 10.
        float res = random.nextInt(100) + random.nextFloat();
        float decay = 0.75f;
        float scale = 27f;
        value = (int) Math.ceil(Math.log(1 - ((res - res * decay) / scale)) / (Math.log(decay)));
    }

    private void initFont() {
        label = new Label("", new Label.LabelStyle(FontManager.get().moneyValue, new Color(0, 0, 0, 1)));
        label.setText(value);
        // Two-digit values get a smaller font so they still fit on the coin.
        if (value >= 10) {
            label.setFontScale(0.7f);
        }
        doubleLabel = new Label("", new Label.LabelStyle(FontManager.get().moneyValue, new Color(185.f / 255, 0, 127.f / 255, 1)));
        doubleLabel.setText("x2");
        doubleLabel.setFontScale(0.6f);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().moneyT);
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        // The argument is ignored; coins always use scale 0.7.
        super.setScaleFactor(0.7f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (alpha > 0) {
            // The value label is centred horizontally on x. The "x2" label starts half a width to
            // the right.
            label.setPosition(getX() - label.getGlyphLayout().width / 2, getY());
            super.draw(batch, parentAlpha);
            label.draw(batch, parentAlpha);
            if (isDouble) {
                doubleLabel.setPosition(getX() + getWidth() / 2, getY());
                doubleLabel.draw(batch, parentAlpha);
            }
        }
    }

    @Override
    public void take(Player player) {
        Utils.vibro();
        // The coin sound plays at volume 0 when sound is turned off.
        SoundManager.get().money.play((GameManager.gameLauncher.turnSound) ? 1 : 0);
        if (!player.isEnemy) {
            if (!isDouble)
                Ship.changeMoney(value);
            else
                Ship.changeMoney(value * 2);
        } else
            NetworkManager.get().sendGameObject("Money " + value);
        GameManager.get().removeObject(this);
    }

    @Override
    public void collisionResult(GameObject gameObject) {
        if (!isDestroyed) {
            switch (gameObject.type) {
                case "Player":
                    // Unlike Item, there are no readiness checks, so any player contact collects
                    // the coin.
                    Player player = (Player) gameObject;
                    take(player);
                    break;
                case "Hook":
                    take((Player.Hook) gameObject);
                    break;
            }
        }
    }
}
