/*
 * Plays one duel against a scripted Peer that joined a duel hosted by this game. The test checks
 * that the peer's movement shows mirrored here. It checks that the move stick both moves and stops
 * the player, and that a hit-stick flick throws a hook and announces it to the peer. It also
 * checks that a hook spawned by the peer appears opaque, and that stepping onto the casino with
 * enough money charges the price and starts it spinning.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GUI.GUI;
import com.calsalix.game.GUI.JoyStick;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.GameObjects.Shop;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DuelTest {
    /** A press and release on a control of the game, the given share of its radius from its centre. */
    static void push(GUI control, float radius, float dx, float dy, boolean release) {
        // The control's x and y are taken as its centre. The stage's upward y is turned into the
        // screen's downward y. With a 960-high screen, getY 100, radius 80 and dy 0.9, the touch
        // lands at y = 960 - 172 = 788.
        int x = (int) (control.getX() + radius * dx), y = (int) (Gdx.graphics.getHeight() - (control.getY() + radius * dy));
        input(p -> p.touchDown(x, y, 0, 0));
        if (release) input(p -> p.touchUp(x, y, 0, 0));
    }

    @Test
    public void playersMoveHooksCrossBothWaysAndTheCasinoSpins() {
        Peer peer = Peer.joinHostedDuel(start());
        GameManager gm = GameManager.get();

        // A rightward velocity from the peer must show as the enemy moving left on this screen.
        peer.send("MovePlayerData (1.0,0.0)");
        waitFor("enemy moving left on this screen", () -> gm.enemyPlayer.targetVel.x < 0);

        Player player = gm.player;
        emptyHandsInMidDeck();
        float x = player.getX();
        JoyStick stick = gm.joyStick;
        // The stick is held at 90% of its radius to the right and not released, so the player
        // keeps moving until the touchUp below.
        push(stick, stick.circleRadius, 0.9f, 0, false);
        waitFor("player moving right", () -> player.getX() > x + 5);
        // The release goes to pointer 0 at any point, since a control remembers the finger that
        // pressed it rather than a position.
        input(p -> p.touchUp(0, 0, 0, 0));
        waitFor("player stopped", () -> onRender(() -> player.getVelocity().isZero()));
        // let go after a push straight along one axis, the player brakes to a stop as well
        onRender(() -> {
            stick.setPlayerVelocity(new Vector2(stick.circleRadius, 0), true);
            return null;
        });
        waitFor("player moving right", () -> player.getVelocity().x > 0);
        onRender(() -> {
            stick.setPlayerVelocity(new Vector2(), false);
            return null;
        });
        waitFor("player stopped", () -> onRender(() -> player.getVelocity().isZero()));

        JoyStickHit hit = gm.joyStickHit;
        // Pushing straight up at 90% of the hit stick's radius and letting go throws the hook. The
        // peer must then receive a message starting "HookSpawn ".
        push(hit, hit.circleRadius, 0, 0.9f, true);
        peer.expect("HookSpawn ");

        // The third field, 1.5707964, is π/2 as a float. The hook of the peer's player, held in
        // tmpPlayer, must be in the object list and fully opaque.
        peer.send("HookSpawn 1.0 0.0 1.5707964 true");
        waitFor("peer's hook on this screen", () -> gm.tmpPlayer != null && gm.objectList.contains(gm.tmpPlayer.hook));
        assertEquals(1f, gm.tmpPlayer.hook.alpha, 0f);

        Shop shop = gm.shop;
        // the player walks onto the casino, which opens its window
        onRender(() -> {
            // Exactly the spin price is added first, so paying it leaves the balance one price
            // lower. Both steps run in one render call, so the casino sees the player arrive with
            // the money already in hand.
            Ship.changeMoney(shop.price);
            player.setPosition(shop.getX(), shop.getY());
            return null;
        });
        waitFor("casino window", () -> gm.tempStageList.contains(shop.window));
        int money = Ship.getMoney();
        float bx = shop.window.touchRegion.x + shop.window.touchRegion.width / 2;
        // Takes the centre of the window's touch region and flips it to downward screen y. With a
        // 960-high screen, a region at y 400 and 200 high gives 960 - 500 = 460.
        float by = Gdx.graphics.getHeight() - (shop.window.touchRegion.y + shop.window.touchRegion.height / 2);
        input(p -> p.touchDown((int) bx, (int) by, 0, 0));
        // The touch is handled inside input's render call, so the charge is visible as soon as
        // input returns.
        assertEquals(money - shop.price, Ship.getMoney());
        assertTrue(GameHarness.<Boolean>field(shop, "isSpining"));
        peer.close();
    }
}
