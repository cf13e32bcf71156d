/*
 * Plays a hosted duel against a test Peer and checks pausing from both sides. Back, or a direct
 * screen.pause(), must set both the screen's private paused flag and GameManager's paused flag,
 * and send "Pause" to the peer. The resume button must clear both flags and send "Resume", and the
 * peer's own "Pause" and "Resume" messages drive this screen the same way. Before each tap the
 * test waits until the pause stage's root is no longer moving. It ends by quitting to the network
 * screen and checking that the game's waits end with it and that only the permanent cannon-ball
 * upgrade stays in effect.
 */
package com.calsalix.game;

import com.badlogic.gdx.Input;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.UpgradeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.Screens.GameScreen;
import com.calsalix.game.utils.MyThread;
import org.junit.Test;

import java.util.Arrays;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {
    /**
     * Reads the screen's private field by reflection through GameHarness.field, because the test
     * has no other way to see it.
     */
    static boolean paused(GameScreen screen) {
        return GameHarness.<Boolean>field(screen, "paused");
    }

    @Test
    public void backPausesBothPhonesResumeGoesOnAndQuitLeaves() {
        GameLauncher game = start();
        Peer peer = Peer.joinHostedDuel(game);
        GameScreen screen = onRender(() -> (GameScreen) game.getScreen());

        key(Input.Keys.BACK);
        peer.expect("Pause");
        assertTrue(paused(screen) && GameManager.get().paused);
        PauseStage stage = field(screen, "pauseStage");
        waitFor("pause buttons in place", () -> onRender(() -> !moving(stage.getRoot())));
        tap(field(stage, "resume"));
        peer.expect("Resume");
        waitFor("game goes on", () -> !paused(screen) && !GameManager.get().paused);

        // the other phone pauses and resumes this one
        peer.send("Pause");
        waitFor("paused by the peer", () -> paused(screen));
        peer.send("Resume");
        waitFor("resumed by the peer", () -> !paused(screen));

        // Back pressed again while the resume runs resumes once
        key(Input.Keys.BACK);
        peer.expect("Pause");
        waitFor("pause buttons in place", () -> onRender(() -> !moving(stage.getRoot())));
        // The first Back in this pair resumes the game. The second arrives while that resume is
        // still running and must not send another "Resume".
        key(Input.Keys.BACK);
        key(Input.Keys.BACK);
        peer.expect("Resume");
        waitFor("game goes on", () -> !paused(screen) && !GameManager.get().paused);
        // Lets 30 frames pass so a late second "Resume" would already be in the log before it is
        // counted.
        HookRulesTest.frames(30);
        // One "Resume" came from the button tap earlier and one from this Back pair, so any extra
        // message makes the count 3.
        assertEquals(2, peer.log.stream().filter("Resume"::equals).count());

        // a timed cannon-ball upgrade, which ends with the game, leaves a permanent one in place
        float scale = CannonBall.defaultScaleFactor;
        onRender(() -> {
            UpgradeCannonBall timed = new UpgradeCannonBall(0, 0);
            timed.spawnInSea = true;
            timed.take(GameManager.get().player);
            return null;
        });
        // The timed upgrade doubles the default scale, so with a start of 1.0 it becomes 2.0.
        waitFor("timed upgrade", () -> CannonBall.defaultScaleFactor == scale * 2);
        onRender(() -> {
            // Without spawnInSea this upgrade is the permanent kind, and the later checks expect
            // it to multiply the scale by 1.4.
            new UpgradeCannonBall(0, 0).take(GameManager.get().player);
            return null;
        });

        // Calls pause() directly instead of pressing Back, and still expects the peer to be told.
        onRender(() -> {
            screen.pause();
            return null;
        });
        peer.expect("Pause");
        waitFor("pause buttons in place", () -> onRender(() -> !moving(stage.getRoot())));
        tap(field(stage, "quit"));
        waitFor("network screen", () -> onRender(() -> game.getScreen() == game.networkScreen));
        // the game's waits end with it
        waitFor("no thread left in the game's sleep", () -> Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(e -> e.getClassName().equals(MyThread.class.getName())));
        // While both upgrades apply, the scale is scale * 2 * 1.4, for example 2.8 from 1.0. The
        // test waits for it to leave that value.
        waitFor("timed upgrade over", () -> CannonBall.defaultScaleFactor != scale * 2 * 1.4f);
        // A delta of 0 demands the exact float product, which is 1.4 from a start of 1.0.
        assertEquals(scale * 1.4f, CannonBall.defaultScaleFactor, 0f);
        peer.close();
    }
}
