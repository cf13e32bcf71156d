/*
 * Checks that losing every life in a hosted duel tells the peer with "winLive". It also checks
 * that the defeat end stage shows a phrase from the life-loss pool and the killing weapon, and
 * that one loss is added to the stored record the main menu shows.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.GameObjects.Lives;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EndTest {
    /**
     * Reads the same "WinLoseStats" preferences as MainMenuScreen, on the render thread.
     */
    static int stat(String key) {
        return onRender(() -> Gdx.app.getPreferences("WinLoseStats").getInteger(key, 0));
    }

    static String text(EndStage stage, String label) {
        return GameHarness.<Label>field(stage, label).getText().toString();
    }

    @Test
    public void losingTheLastLifeEndsTheDuelOnBothPhones() {
        GameLauncher game = start();
        // The baseline is taken before the duel, because the count persists between runs.
        int loses = stat("Loses");
        Peer peer = Peer.joinHostedDuel(game);
        GameScreen screen = onRender(() -> (GameScreen) game.getScreen());
        onRender(() -> {
            // Removes all remaining lives at once, with "Sword" given as the weapon.
            Ship.lives.remove(Lives.getLives(), false, "Sword", true);
            return null;
        });
        peer.expect("winLive");
        // Waits for casinoUses to be filled as well as for the ended flag, so the labels read
        // below are already set.
        waitFor("end stage", () -> GameHarness.<Boolean>field(screen, "ended") && text(screen.endStage, "casinoUses").length() > 0);

        assertEquals("Поражение!", text(screen.endStage, "winLoseLabel"));
        String[] phrases = field(screen.endStage, "phrasesLiveLose");
        assertTrue(java.util.Arrays.asList(phrases).contains(text(screen.endStage, "phraseLabel")));
        assertTrue(text(screen.endStage, "killingWeapons"), text(screen.endStage, "killingWeapons").contains("Меч"));
        assertEquals(loses + 1, stat("Loses"));
        peer.close();
    }
}
