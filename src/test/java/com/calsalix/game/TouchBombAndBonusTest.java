package com.calsalix.game;

import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SmallPlayerBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;

public class TouchBombAndBonusTest {
    @Test
    public void thrownTouchBombGivesTheThrowerTheDetonateButtonUntilItsBang() {
        Peer peer = Peer.joinHostedDuel(start());
        JoyStickHit stick = GameManager.get().joyStickHit;
        // the local player is aboard the other ship, carrying the placeholder that TakeOnAboard gives
        onRender(() -> GameManager.get().player.currItem = new Item(0, 0));

        peer.send("TouchBombThrowed 42");
        waitFor("detonate button", () -> stick.isTouchBombButton && JoyStickHit.touchBombId == 42);
        peer.send("TouchBombBang 42");
        waitFor("button cleared", () -> !stick.isTouchBombButton);
        assertEquals(-1, JoyStickHit.touchBombId);

        // the small-player bonus from the sea runs down the timer of the player who took it
        Player enemy = GameManager.get().enemyPlayer;
        onRender(() -> {
            SmallPlayerBonus bonus = new SmallPlayerBonus(0, 0);
            bonus.spawnInSea = true;
            bonus.take(enemy);
            return null;
        });
        waitFor("enemy's timer running", () -> enemy.smallBonus && enemy.smallBonusTimer < 29000);
        assertEquals(0, GameManager.get().player.smallBonusTimer);
        peer.close();
    }
}
