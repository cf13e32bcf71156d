package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game's fonts. No font file ships, so each one is libGDX's built-in BitmapFont scaled to the
 * screen height; it has no Cyrillic glyphs, so Russian labels show only digits and punctuation.
 */
public class FontManager {
    private static FontManager fontManager;

    public BitmapFont moneyHUD, moneyTimer, penalty, reloadHook, moneyShop, potatoTimer, moneyValue;
    public BitmapFont endTitle, endHeader, endText;

    public static void create() {
        fontManager = new FontManager();
    }

    public static FontManager get() {
        return fontManager;
    }

    private FontManager() {
        moneyHUD = font(3f, Color.WHITE);
        moneyTimer = font(2f, Color.WHITE);
        penalty = font(2f, Color.RED);
        reloadHook = font(1.5f, Color.WHITE);
        moneyShop = font(1.5f, Color.WHITE);
        potatoTimer = font(1.5f, Color.WHITE);
        moneyValue = font(1.2f, Color.WHITE);
        endTitle = font(4f, Color.BLACK);
        endHeader = font(2.5f, Color.BLACK);
        endText = font(1.8f, Color.BLACK);
    }

    /**
     * The scale is given for a 960 px high screen, the desktop window's height.
     */
    private BitmapFont font(float scale, Color color) {
        BitmapFont font = new BitmapFont();
        font.getData().setScale(scale * Gdx.graphics.getHeight() / 960f);
        font.setColor(color);
        return font;
    }

    public void dispose() {
        for (BitmapFont font : new BitmapFont[] {moneyHUD, moneyTimer, penalty, reloadHook, moneyShop,
                potatoTimer, moneyValue, endTitle, endHeader, endText}) {
            font.dispose();
        }
    }
}
