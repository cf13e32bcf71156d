/*
 * On the network screen, one tap on each check box must turn music on two phones on and penalties
 * off. Creating a server and then pressing Back must cancel the server and move the buttons back
 * to where they started. A second Back must return to the main menu.
 */
package com.calsalix.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calsalix.game.Managers.NetworkManager;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetworkControlsTest {
    @Test
    public void checkBoxesFlipAndBackCancelsThenLeaves() {
        GameLauncher game = start();
        openNetworkScreen(game);
        tap(field(game.networkScreen, "musicOnTwoPhones"));
        tap(field(game.networkScreen, "penalty"));
        assertTrue(game.musicOnTwoPhones);
        assertFalse(game.penaltiesOn);

        Actor create = field(game.networkScreen, "createServerC");
        // Saved so the button's resting position can be compared after Back cancels the creation.
        float x = create.getX();
        tap(field(game.networkScreen, "createServer"));
        // Waits until loading has started and the button press has been handled.
        waitFor("creating", () -> GameHarness.<Boolean>field(game.networkScreen, "isLoading")
                && !GameHarness.<Boolean>field(game.networkScreen, "isPressedButton"));
        assertTrue(NetworkManager.get().isCreatedNetSubject);

        key(Input.Keys.BACK);
        assertFalse(NetworkManager.get().isCreatedNetSubject);
        waitFor("buttons back", () -> onRender(() -> !moving(create)));
        assertEquals(x, create.getX(), 0.01f);
        assertEquals(game.networkScreen, onRender(game::getScreen));

        key(Input.Keys.BACK);
        waitFor("main menu", () -> onRender(() -> game.getScreen() == game.mainMenuScreen));
    }
}
