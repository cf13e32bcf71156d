package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.calsalix.game.GameObjects.Ship;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the real game, started through DesktopLauncher, from a test: work runs on the render
 * thread, input goes to the current input processor, and waits poll a condition.
 */
public final class GameHarness {
    public static final long TIMEOUT_MS = 60000;
    private static GameLauncher game;

    private GameHarness() {
    }

    /**
     * Starts the game once per test JVM and waits for the main menu.
     */
    public static synchronized GameLauncher start() {
        if (game == null) {
            Thread thread = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
            thread.setDaemon(true);
            thread.start();
            waitFor("application", () -> Gdx.app != null);
            game = onRender(() -> (GameLauncher) Gdx.app.getApplicationListener());
            waitFor("main menu", () -> onRender(() -> game.getScreen() == game.mainMenuScreen));
        }
        return game;
    }

    /**
     * From the main menu, through its button, to the network screen.
     */
    public static void openNetworkScreen(GameLauncher game) {
        tap(onRender(() -> ((Stage) Gdx.input.getInputProcessor()).getRoot().<Actor>findActor("play")));
        waitFor("network screen", () -> onRender(() -> game.getScreen() == game.networkScreen));
        waitFor("network buttons in place", () -> onRender(() -> !moving(GameHarness.<Stage>field(game.networkScreen, "stage").getRoot())));
    }

    /**
     * Whether the actor or one of its children still runs an action.
     */
    public static boolean moving(Actor actor) {
        if (actor.hasActions()) return true;
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren())
                if (moving(child)) return true;
        return false;
    }

    /**
     * From the main menu, through the network screen's offline button, into a running game.
     */
    public static void startOffline(GameLauncher game) {
        openNetworkScreen(game);
        tap(field(game.networkScreen, "offlineMode"));
        waitForDuel();
    }

    /**
     * Waits until the duel's countdown has run and the sea has started.
     */
    public static void waitForDuel() {
        waitFor("duel start", () -> onRender(() -> GameManager.get() != null && GameManager.get().seaFlowStart
                && !GameManager.get().countdownToBeginStart));
    }

    /**
     * Readies the player to throw the hook wherever it spawned: what it carries (a cannon ball it
     * stood on) goes down through the game's drop button, at the button's corner that lies outside
     * the hit stick, and in the same frame the player steps to the left third of the deck's
     * middle, clear of the cannon balls in the lower corners, the cannon and the casino at the top.
     */
    public static void emptyHandsInMidDeck() {
        input(p -> {
            GameManager gm = GameManager.get();
            if (gm.player.currItem != null) {
                Rectangle button = gm.drop.touchRegion;
                int x = (int) (button.x + button.width * 0.75f), y = (int) (Gdx.graphics.getHeight() - (button.y + button.height * 0.75f));
                p.touchDown(x, y, 1, 0);
                p.touchUp(x, y, 1, 0);
            }
            gm.player.setPosition(Ship.borderLeft + (Ship.borderRight - Ship.borderLeft) / 3, (Ship.borderDown + Ship.borderTop) / 2);
        });
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.onSpinWait();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the call on the render thread and returns its result.
     */
    public static <T> T onRender(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void input(InputCall call) {
        onRender(() -> {
            call.on(Gdx.input.getInputProcessor());
            return null;
        });
    }

    public static void key(int keycode) {
        input(p -> p.keyDown(keycode));
    }

    /**
     * A press and release at a point in screen pixels, y growing downward.
     */
    public static void tap(float x, float y) {
        input(p -> p.touchDown((int) x, (int) y, 0, 0));
        input(p -> p.touchUp((int) x, (int) y, 0, 0));
    }

    /**
     * Taps the middle of an actor of a screen-sized stage.
     */
    public static void tap(Actor actor) {
        Vector2 c = onRender(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
        tap(c.x, Gdx.graphics.getHeight() - c.y);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public interface InputCall {
        void on(InputProcessor processor);
    }
}
