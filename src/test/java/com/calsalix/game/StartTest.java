/*
 * Writes a WinLoseStats preferences file with 3 wins and 2 losses before the game starts. It then
 * checks that loading ends on the main menu, with 100 sea textures loaded, menu music looping and
 * playing, and a record label showing those numbers.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import static com.calsalix.game.GameHarness.onRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void loadingLeadsToMainMenuWithMusicAndRecord() throws Exception {
        // The libGDX desktop backend keeps preferences under ".prefs" in the user's home
        // directory, in the XML form that storeToXML writes.
        File prefs = new File(System.getProperty("user.home"), ".prefs/WinLoseStats");
        prefs.getParentFile().mkdirs();
        Properties record = new Properties();
        record.setProperty("Wins", "3");
        record.setProperty("Loses", "2");
        try (OutputStream out = new FileOutputStream(prefs)) {
            record.storeToXML(out, null);
        }

        GameLauncher game = GameHarness.start();

        assertEquals(100, game.seaTextures.length);
        assertTrue(onRender(() -> game.menuMusic.isLooping() && game.menuMusic.isPlaying()));
        Label label = onRender(() -> ((Stage) Gdx.input.getInputProcessor()).getRoot().findActor("record"));
        // From Wins 3 and Loses 2 the label must read "Wins: 3   Loses: 2", with three spaces
        // between the two parts.
        assertEquals("Wins: 3   Loses: 2", label.getText().toString());
    }
}
