/*
 * Opens the tutorial from the main menu and swipes left through its pages. Three swipes go from
 * page 0 to 1 and 2 and then wrap back to 0. The test checks both the private page index and the
 * shown image each time. A drag shorter than a tenth of the width leaves the page as it is. Back
 * returns to the main menu, and every texture the tutorial loaded must by then have a GL handle of
 * 0.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Screen;
import org.junit.Test;

import java.util.List;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class TutorialTest {
    @Test
    public void swipesLoopThePagesAndBackReturnsToTheMenu() {
        GameLauncher game = start();
        // Finds the button by the actor name "tutorial" on the menu stage that currently handles
        // input.
        tap(onRender(() -> ((Stage) Gdx.input.getInputProcessor()).getRoot().findActor("tutorial")));
        waitFor("tutorial", () -> onRender(() -> game.getScreen().getClass().getSimpleName().equals("TutorialScreen")));
        Screen tutorial = onRender(game::getScreen);
        List<Image> pages = field(tutorial, "listOfImages");

        // The order 1, 2, 0 shows that the pages wrap around after the last one.
        for (int page : new int[] {1, 2, 0}) {
            // A drag of 0.3 of the width is well past the tenth that turns a page.
            swipeLeft(Gdx.graphics.getWidth() * 0.3f);
            assertEquals(page, (int) GameHarness.<Integer>field(tutorial, "currNum"));
            assertSame(pages.get(page).getDrawable(), GameHarness.<Image>field(tutorial, "currImage").getDrawable());
        }
        // a drag under a tenth of the width keeps the page
        swipeLeft(Gdx.graphics.getWidth() * 0.05f);
        assertEquals(0, (int) GameHarness.<Integer>field(tutorial, "currNum"));

        key(Input.Keys.BACK);
        waitFor("main menu", () -> onRender(() -> game.getScreen() == game.mainMenuScreen));
        // the pages it loaded are released
        for (Texture texture : GameHarness.<List<Texture>>field(tutorial, "textureArray"))
            assertEquals(0, texture.getTextureObjectHandle());
    }

    /**
     * Presses at (400, 500), drags left in five equal steps, and lifts at x − distance. For
     * example, a distance of 300 gives drag points at 340, 280, 220, 160 and 100.
     */
    private static void swipeLeft(float distance) {
        int x = 400, y = 500;
        input(p -> p.touchDown(x, y, 0, 0));
        for (int step = 1; step <= 5; step++) {
            int to = (int) (x - distance * step / 5);
            input(p -> p.touchDragged(to, y, 0));
        }
        input(p -> p.touchUp((int) (x - distance), y, 0, 0));
    }
}
