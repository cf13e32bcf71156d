/*
 * Draws the heads-up display: the money icon and count, the last money change, the countdown
 * before the duel, the money timer, the penalty timer with its hint, and the lives. initMoneyHUD
 * builds and places the labels once. draw then refreshes their text from Ship and GameManager
 * state and draws only those whose flag is set. Positions come from the screen size and glyph
 * measurements, so construction needs the fonts and textures already loaded in their managers.
 */
package com.calsalix.game.GUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.Lives;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.TextureManager;

import java.util.Locale;

public class HUD extends Actor {

    /**
     * A 0.15 cm margin converted to pixels through the vertical pixels per centimetre, so it is
     * the same physical gap on any screen density.
     */
    public static float indentation = Gdx.graphics.getPpcY() * 0.15f;

    TextureRegion moneyIcon;
    float moneyIconWidth, moneyIconHeight;

    public Label countdownToBeginTimer;

    public Label moneyCount;
    public Label moneyDiff;
    public Label moneyTimerLabel;

    public Label penaltyTimer;
    public Label penaltyHint;

    public HUD() {
        initMoneyHUD();
    }

    public void initMoneyHUD() {
        moneyIcon = new TextureRegion(TextureManager.get().moneyIconT);
        moneyIconWidth = Gdx.graphics.getHeight() * 0.06f;
        moneyIconHeight = Gdx.graphics.getHeight() * 0.06f;

        moneyCount = new Label("", new Label.LabelStyle(FontManager.get().moneyHUD, new Color(251f / 255f, 201f / 255f, 38f / 255f, 1)));
        // Measures a one-character string before any text is set, so the count can be placed half
        // a line below the top margin.
        moneyCount.getGlyphLayout().setText(FontManager.get().moneyHUD, "1");
        moneyCount.setPosition(moneyIconWidth + indentation * 1.25f, Gdx.graphics.getHeight() - moneyCount.getGlyphLayout().height * 0.5f - indentation);

        moneyDiff = new Label("", new Label.LabelStyle(FontManager.get().moneyHUD, new Color(1, 1, 1, 1)));
        moneyDiff.setFontScale(0.5f);
        moneyDiff.getGlyphLayout().setText(FontManager.get().moneyHUD, "1");
        // Initial spot just right of the count; draw recomputes x on each call because the count's
        // width changes with its value.
        moneyDiff.setPosition(moneyCount.getX() + moneyCount.getGlyphLayout().width + indentation, moneyCount.getY());

        moneyTimerLabel = new Label("До поражения осталось: " + "0.0", new Label.LabelStyle(FontManager.get().moneyTimer, FontManager.get().moneyTimer.getColor()));
        // invalidate then validate forces the label's layout, so getGlyphLayout reports the width
        // of the placeholder text used to centre it; e.g. a 1080 px wide screen and 400 px of text
        // give x = 340.
        moneyTimerLabel.invalidate();
        moneyTimerLabel.validate();
        moneyTimerLabel.setPosition(Gdx.graphics.getWidth() / 2f - moneyTimerLabel.getGlyphLayout().width / 2f, Gdx.graphics.getHeight() - moneyTimerLabel.getGlyphLayout().height * 2f);

        countdownToBeginTimer = new Label("Дуэль начнётся через: " + "0.0", new Label.LabelStyle(FontManager.get().moneyTimer, FontManager.get().moneyTimer.getColor()));
        countdownToBeginTimer.invalidate();
        countdownToBeginTimer.validate();
        countdownToBeginTimer.setPosition(Gdx.graphics.getWidth() / 2f - countdownToBeginTimer.getGlyphLayout().width / 2f, Gdx.graphics.getHeight() - countdownToBeginTimer.getGlyphLayout().height * 2f);

        penaltyTimer = new Label("Конфискация джойстиков: " + "0.0", new Label.LabelStyle(FontManager.get().penalty, FontManager.get().penalty.getColor()));
        penaltyTimer.invalidate();
        penaltyTimer.validate();
        // Starts at a negative y equal to the label's own height; the hint is placed beneath it.
        penaltyTimer.setPosition(Gdx.graphics.getWidth() / 2f - penaltyTimer.getGlyphLayout().width / 2f, -penaltyTimer.getGlyphLayout().height);

        penaltyHint = new Label("Не наклоняйте устройство, оппонент должен видеть ваш экран", new Label.LabelStyle(FontManager.get().penalty, FontManager.get().penalty.getColor()));
        penaltyHint.setFontScale(0.48f);
        penaltyHint.setColor(240f / 255f, 170f / 255f, 15f / 255f, 1);
        penaltyHint.invalidate();
        penaltyHint.validate();
        penaltyHint.setPosition(Gdx.graphics.getWidth() / 2f - penaltyHint.getGlyphLayout().width / 2f, penaltyTimer.getY() - penaltyHint.getGlyphLayout().height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The icon's height offset uses the count's glyph layout as last computed, so it follows
        // the previously drawn text.
        batch.draw(moneyIcon, indentation, Gdx.graphics.getHeight() - moneyCount.getGlyphLayout().height - indentation, moneyIconWidth, moneyIconHeight);

        moneyCount.setText(Ship.getMoney());
        moneyCount.draw(batch, parentAlpha);

        if (Ship.moneyDiff > 0) {
            moneyDiff.setX(moneyCount.getX() + moneyCount.getGlyphLayout().width + indentation);
            moneyDiff.setColor(0, 1, 0, 1);
            moneyDiff.setText("+" + Ship.moneyDiff);
            moneyDiff.draw(batch, parentAlpha);
        } else if (Ship.moneyDiff < 0) {
            moneyDiff.setX(moneyCount.getX() + moneyCount.getGlyphLayout().width + indentation);
            // While the money timer runs, the colour is left as it was, so a loss is coloured red
            // only outside that timer.
            if (!GameManager.get().moneyTimerStart) moneyDiff.setColor(1, 0, 0, 1);
            // Negates the value so the minus sign is written explicitly, matching the "+" branch;
            // a zero difference shows nothing.
            moneyDiff.setText("-" + (-Ship.moneyDiff));
            moneyDiff.draw(batch, parentAlpha);
        }

        if (GameManager.get().countdownToBeginStart) {
            // The timers hold milliseconds; dividing by 1000 and formatting with one decimal under
            // Locale.US turns e.g. 4500 into "4.5", with a dot on every device locale.
            countdownToBeginTimer.setText("Дуэль начнётся через: " + String.format(Locale.US, "%.1f", GameManager.get().countdownToBegin / 1000f));
            countdownToBeginTimer.draw(batch, parentAlpha);
        }

        if (GameManager.get().moneyTimerStart) {
            moneyTimerLabel.setText("До поражения осталось: " + String.format(Locale.US, "%.1f", GameManager.get().moneyTimer / 1000f));
            moneyTimerLabel.draw(batch, parentAlpha);
        }

        // Also shown when the penalty timer is exactly zero, not only while onPenalty is set.
        if (GameManager.get().onPenalty || GameManager.get().penaltyTimer == 0) {
            penaltyTimer.setText("Конфискация джойстиков: " + String.format(Locale.US, "%.1f", GameManager.get().penaltyTimer / 1000f));
            penaltyTimer.draw(batch, parentAlpha);

            // Places the hint two of its own line heights below the timer on each draw, replacing
            // the one-line gap set at construction.
            penaltyHint.setY(penaltyTimer.getY() - penaltyHint.getGlyphLayout().height * 2f);
            penaltyHint.draw(batch, parentAlpha);
        }

        // Lives are drawn last, so they appear over the other HUD parts.
        for (Lives.Live live : Lives.arrOfLives) {
            live.draw(batch, parentAlpha);
        }
    }
}
