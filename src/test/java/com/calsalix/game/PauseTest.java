package com.calsalix.game;

import com.badlogic.gdx.Input;
import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertTrue;

public class PauseTest {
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

        onRender(() -> {
            screen.pause();
            return null;
        });
        peer.expect("Pause");
        waitFor("pause buttons in place", () -> onRender(() -> !moving(stage.getRoot())));
        tap(field(stage, "quit"));
        waitFor("network screen", () -> onRender(() -> game.getScreen() == game.networkScreen));
        peer.close();
    }
}
