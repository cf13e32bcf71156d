/*
 * Checks, in one offline game, the ship rules for money and lives. Money falling 15 below its
 * start must start the money timer, and climbing back must cancel it. Losing a life must drop up
 * to 5 coins, taken from the ship's money. Losing every life must end the game as a loss that
 * nothing later can change. The end stage must show a dash for hook accuracy when the hook was
 * never used. All game calls run on the render thread, because they change shared static ship
 * state.
 */
package com.calsalix.game;

import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Lives;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import java.util.concurrent.Callable;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShipRulesTest {
    /**
     * A short name for GameHarness.onRender, which runs the call on the render thread and returns
     * its result.
     */
    static <T> T run(Callable<T> call) {
        return onRender(call);
    }

    @Test
    public void moneyTimerLivesAndFinalState() {
        GameLauncher game = start();
        startOffline(game);
        GameManager gm = GameManager.get();

        // money 15 below starts the timer, back above -15 cancels it
        run(() -> { Ship.changeMoney(-14); return null; });
        assertFalse(gm.moneyTimerStart);
        run(() -> { Ship.changeMoney(-1); return null; });
        // Starting the timer is waited for, but the cancel below is asserted at once, so
        // cancelling must take effect in the same call.
        waitFor("money timer", () -> gm.moneyTimerStart);
        run(() -> { Ship.changeMoney(1); return null; });
        assertFalse(gm.moneyTimerStart);

        // a respawn drops at most 5 coins and takes them from the ship
        run(() -> { Ship.changeMoney(8 - Ship.getMoney()); return null; });
        run(() -> { Ship.lives.remove(1, false, "Sword", true); return null; });
        assertEquals(2, Lives.getLives());
        // Losing one life takes 3 lives down to 2 and drops a 5-coin Money, so the ship keeps 8 −
        // 5 = 3.
        assertEquals(3, Ship.getMoney());
        waitFor("dropped coins", () -> run(() -> {
            for (GameObject o : gm.objectList) if (o instanceof Money && ((Money) o).value == 5) return true;
            return false;
        }));

        // the last lives taken lose; with none left nothing more is taken, and lose is final
        run(() -> { Ship.lives.remove(Lives.getLives(), false, "Sword", false); return null; });
        assertEquals(0, Lives.getLives());
        assertEquals(0, Lives.arrOfLives.size());
        // Removing a life with none left must neither go below 0 nor undo the loss.
        run(() -> { Ship.lives.remove(1, false, "Sword", false); return null; });
        assertEquals(0, Lives.getLives());
        assertEquals(Ship.State.lose, Ship.state);
        run(() -> { Ship.changeState(Ship.State.win); return null; });
        assertEquals(Ship.State.lose, Ship.state);

        GameScreen screen = onRender(() -> (GameScreen) game.getScreen());
        // The casinoUses label getting text is taken as the sign that the end stage has been
        // filled in.
        waitFor("end stage", () -> EndTest.text(screen.endStage, "casinoUses").length() > 0);
        assertTrue(Float.isNaN(com.calsalix.game.Managers.StatisticManager.get().hookAccuracy));
        assertEquals("Точность крюка: -", EndTest.text(screen.endStage, "hookAccuracy"));
    }
}
