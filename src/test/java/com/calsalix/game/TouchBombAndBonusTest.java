/*
 * Runs against one hosted duel that all tests in the class share, opened before the first test and
 * closed after the last. Each test therefore puts back the player and joystick state it changed. A
 * touch bomb thrown by the local player must give this phone's joystick the detonate button, with
 * that bomb's id. One thrown by another player must not. A "TouchBombThrowed" message for a player
 * aboard the other ship must also give the button, keep the game running when it is pressed, and
 * clear it on "TouchBombBang". The small-player bonus taken from the sea must run only its taker's
 * timer.
 */
package com.calsalix.game;

import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SmallPlayerBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.TouchBomb;
import com.calsalix.game.GameObjects.Ship;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TouchBombAndBonusTest {
    /**
     * Static so that the BeforeClass and AfterClass methods can open and close the shared duel.
     */
    static Peer peer;

    @BeforeClass
    public static void duel() {
        peer = Peer.joinHostedDuel(start());
    }

    @AfterClass
    public static void leave() {
        peer.close();
    }

    /** A touch bomb in the hands of the player, thrown upward; waits until the throw has run. */
    static TouchBomb throwTouchBomb(Player thrower) {
        // Creating, taking and throwing all happen in one render-thread call, so no frame runs
        // between them.
        TouchBomb bomb = onRender(() -> {
            TouchBomb b = new TouchBomb(thrower.getX(), thrower.getY());
            b.take(thrower);
            b.use(new Vector2(0, 1));
            return b;
        });
        // The throw counts as done once nobody holds the bomb and it is no longer in flight.
        waitFor("throw", () -> bomb.currPlayer == null && !bomb.throwingNow);
        return bomb;
    }

    @Test
    public void theDetonateButtonIsOnThePhoneOfThePlayerWhoThrew() {
        JoyStickHit stick = GameManager.get().joyStickHit;
        // A second Player, built at the ship's left and bottom borders, to throw a bomb that is
        // not the local player's.
        Player visitor = onRender(() -> new Player(Ship.borderLeft, Ship.borderDown, true));
        throwTouchBomb(visitor);
        assertFalse(stick.isTouchBombButton);

        TouchBomb own = throwTouchBomb(GameManager.get().player);
        assertTrue(stick.isTouchBombButton);
        // The button must point at the bomb this phone threw, by its id.
        assertEquals(own.id, JoyStickHit.touchBombId);
        // Clears the button and the player's item so the other test starts without them.
        onRender(() -> {
            stick.isTouchBombButton = false;
            GameManager.get().player.currItem = null;
            return null;
        });
    }

    @Test
    public void thrownTouchBombGivesTheThrowerTheDetonateButtonUntilItsBang() {
        JoyStickHit stick = GameManager.get().joyStickHit;
        // the local player is aboard the other ship, carrying the placeholder that TakeOnAboard gives
        onRender(() -> {
            GameManager.get().playerOnScreen = false;
            return GameManager.get().player.currItem = new Item(0, 0);
        });

        // The id 42 comes only from the peer, so the assertions below can tell this bomb from any
        // earlier one.
        peer.send("TouchBombThrowed 42");
        waitFor("detonate button", () -> stick.isTouchBombButton && JoyStickHit.touchBombId == 42);
        // pressing it there leaves the game running
        DuelTest.push(stick, stick.circleRadius, 0, 0, true);
        long frame = onRender(() -> Gdx.graphics.getFrameId());
        // Ten more frames after the press show that pressing the button here leaves the game
        // running.
        waitFor("more frames", () -> onRender(() -> Gdx.graphics.getFrameId()) > frame + 10);
        peer.send("TouchBombBang 42");
        waitFor("button cleared", () -> !stick.isTouchBombButton);
        // Once the button is cleared, the stored id goes back to −1.
        assertEquals(-1, JoyStickHit.touchBombId);
        onRender(() -> {
            // Brings the local player back on screen with empty hands, as the shared duel expects.
            GameManager.get().playerOnScreen = true;
            return GameManager.get().player.currItem = null;
        });

        // the small-player bonus from the sea runs down the timer of the player who took it
        Player enemy = GameManager.get().enemyPlayer;
        onRender(() -> {
            SmallPlayerBonus bonus = new SmallPlayerBonus(0, 0);
            bonus.spawnInSea = true;
            bonus.take(enemy);
            return null;
        });
        // A timer below 29000 shows the enemy's timer is counting down, while the local player's
        // stays at 0.
        waitFor("enemy's timer running", () -> enemy.smallBonus && enemy.smallBonusTimer < 29000);
        assertEquals(0, GameManager.get().player.smallBonusTimer);
    }
}
