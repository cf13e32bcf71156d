/*
 * Uses one offline game, started once for the class, to check two hook rules. First, an enemy's
 * idle hook takes whatever the local player carries. That includes a bomb in the middle of a
 * throw, whose throw must then be called off. Second, an enemy hook thrown aboard this ship must
 * not take the local player out of MoveManager's list of moving objects.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.SimpleBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MoveManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HookRulesTest {
    /**
     * Counts frames by the graphics frame id and waits for more than count new ones. From id 100
     * with count 10, it waits until the id reaches 111.
     */
    static void frames(int count) {
        long frame = onRender(() -> Gdx.graphics.getFrameId());
        waitFor("more frames", () -> onRender(() -> Gdx.graphics.getFrameId()) > frame + count);
    }

    @BeforeClass
    public static void offline() {
        startOffline(start());
    }

    @Test
    public void aHookTakesWhatThePlayerCarriesAndItsThrowIsCalledOff() {
        emptyHandsInMidDeck();
        Player player = GameManager.get().player;
        // a boarded enemy, whose idle hook catches items
        Player visitor = onRender(() -> new Player(Ship.borderLeft, Ship.borderDown, true));

        // All steps run in one render call, so no frame passes between the player taking the ball
        // and the visitor's hook catching it.
        CannonBall ball = onRender(() -> {
            CannonBall b = new CannonBall(player.getX(), player.getY());
            b.takeAvailable = true;
            b.take(player);
            b.collisionResult(visitor.hook);
            return b;
        });
        assertNull(player.currItem);
        assertSame(ball, visitor.hook.itemInHook);

        // the hook takes a bomb while the player still turns to throw it
        SimpleBomb bomb = onRender(() -> {
            SimpleBomb b = new SimpleBomb(player.getX(), player.getY());
            b.take(player);
            // A target rotation 90 degrees past the current one keeps the throw from finishing in
            // this frame, so the hook's catch meets a bomb that is still being thrown.
            player.targetRotation = player.getSpriteRotation() + 90;
            b.use(new Vector2(0, 1));
            b.collisionResult(visitor.hook);
            return b;
        });
        // Waits for the turn to finish, then ten more frames, giving the throw time to go off if
        // it had not been cancelled.
        waitFor("player turned", () -> onRender(() -> player.getSpriteRotation() == player.targetRotation));
        frames(10);
        // The cancelled bomb must not be flying, must not be marked used and must have no holder.
        assertFalse(bomb.throwingNow);
        assertNotEquals(Item.State.used, bomb.currState);
        assertNull(bomb.currPlayer);
    }

    @Test
    public void aBoardedEnemysHookLeavesTheLocalPlayerMoving() {
        Player player = GameManager.get().player;
        onRender(() -> {
            Player visitor = new Player(Ship.borderLeft, Ship.borderDown, true);
            // The visitor is added to the game's objects so it updates each frame; its hook is
            // then thrown straight up.
            GameManager.get().addObject(visitor);
            visitor.hook.start(new Vector2(0, 1));
            return null;
        });
        // Two frames give the thrown hook time to act before the local player's place in the
        // moving list is checked.
        frames(2);
        assertTrue(onRender(() -> MoveManager.get().arr.contains(player)));
    }
}
