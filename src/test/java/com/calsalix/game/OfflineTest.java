/*
 * Plays an offline game through to its end. A hook thrown straight up must pass the top edge and
 * the game must keep running. Losing every life must then end the game with the ship's state set
 * to lose and an end stage holding more than one actor.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameObjects.Lives;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OfflineTest {
    @Test
    public void offlineGameRunsPastTheTopEdgeAndEndsOnTheLastLife() {
        GameLauncher game = start();
        startOffline(game);

        // the hook is thrown straight up with the hit stick, from empty hands
        emptyHandsInMidDeck();
        JoyStickHit stick = GameManager.get().joyStickHit;
        // The stick's x and y are taken as its centre. The touch lands 90% of the radius above it,
        // flipped to downward screen y.
        float x = stick.getX(), y = Gdx.graphics.getHeight() - (stick.getY() + stick.circleRadius * 0.9f);
        input(p -> p.touchDown((int) x, (int) y, 0, 0));
        input(p -> p.touchUp((int) x, (int) y, 0, 0));
        waitFor("hook past the top edge", () -> GameManager.get().player.hook.existsOtherHook);
        long frame = onRender(() -> Gdx.graphics.getFrameId());
        // Ten more frames with the hook past the edge show the game keeps running in that state.
        waitFor("more frames", () -> onRender(() -> Gdx.graphics.getFrameId()) > frame + 10);

        onRender(() -> {
            Ship.lives.remove(Lives.getLives(), false, "SimpleBomb", true);
            return null;
        });
        GameScreen screen = onRender(() -> (GameScreen) game.getScreen());
        waitFor("end stage", () -> GameHarness.<Boolean>field(screen, "ended"));
        assertEquals(Ship.State.lose, Ship.state);
        assertTrue(onRender(() -> screen.endStage.getActors().size > 1));
    }
}
