/*
 * Builds the ship sprite that frames the play area and keeps, in static fields, the play-area
 * geometry, money counters, life count and end-of-game state that other game code reads directly.
 * Either constructor scales the ship texture to the screen, places it, and recomputes every border
 * value from the resulting scale, so a ship must be constructed before those fields are used.
 * Money changes pass through changeMoney, which broadcasts the total over the network and drives
 * the money timer through changeMoneyDiff. changeState and spawnNewBall each run their timed work
 * on a new background thread.
 */
package com.calsalix.game.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calsalix.game.GameLauncher;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Screens.GameScreen;
import com.calsalix.game.utils.MyThread;

public class Ship extends Actor {
    /**
     * Once state becomes win or lose, changeState ignores further calls until a constructor resets
     * it to none.
     */
    public enum State {none, lose, win}
    public static float shipScale;
    public static float widthStandard;

    public static Lives lives;
    /**
     * Net money change since the last constructor call; Shop reads its sign to choose both its
     * window art and its prize table.
     */
    public static int moneyDiff;
    private static int money;

    /**
     * Border widths in screen pixels, derived by scaling fixed texture-pixel lengths by shipScale
     * in the constructors.
     */
    private static float leftBorderSize;
    private static float rightBorderSize;
    public static float borderLeft;
    public static float borderRight;
    public static float shipBorderSize;
    public static float shipFloorBorderSize;
    public static float borderTop;
    public static float borderDown;
    public static float stepsWidth;
    public static float gameZoneSize;
    public static float seaHeight;
    public static float seaHeightSpeedMultiplier;

    public static boolean turnOffTimer;
    public static float spawnTimer;
    public static State state;

    /**
     * Loaded once per Ship instance and released only in dispose.
     */
    private Texture texture = new Texture(Gdx.files.internal("Textures/ship.png"));

    /**
     * Sizes the ship in physical centimetres through the display's pixels-per-centimetre, so it
     * covers the same real width on any screen density.
     */
    public Ship(GameLauncher gameLauncher) {
        state = Ship.State.none;
        money = 0;
        moneyDiff = 0;
        spawnTimer = 20000;

        // With otherCentimeterWidth 10 and getPpcX 40, the width is 400 px; shipScale then maps
        // texture pixels to screen pixels.
        setWidth(gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX());
        shipScale = getWidth() / texture.getWidth();
        setHeight(texture.getHeight() * shipScale);
        // Centres the ship horizontally inside a centimeterWidth-wide area by offsetting it half
        // of the width difference.
        setX(((gameLauncher.centimeterWidth - gameLauncher.otherCentimeterWidth) * Gdx.graphics.getPpcX()) / 2);
        setY(Gdx.graphics.getHeight() - (gameLauncher.otherCentimeterHeight * Gdx.graphics.getPpcY()));
        // Screen space left above the ship's top edge.
        seaHeight = Gdx.graphics.getHeight() - (getHeight() + getY());
        // Each constant is a length in texture pixels, so multiplying by shipScale keeps it
        // proportional to the drawn ship; at scale 0.5, leftBorderSize becomes 200.
        gameZoneSize = 1148 * shipScale;
        leftBorderSize = 400 * shipScale;
        rightBorderSize = 400 * shipScale;
        shipBorderSize = 38 * shipScale;
        shipFloorBorderSize = 62 * shipScale;
        stepsWidth = 48 * shipScale;
        // The inner play rectangle: inset horizontally by the side borders and vertically by
        // shipBorderSize from the ship's bounds.
        borderLeft = getX() + leftBorderSize;
        borderDown = getY() + shipBorderSize;
        borderRight = getX() + getWidth() - rightBorderSize;
        borderTop = getY() + getHeight() - shipBorderSize;
        widthStandard = getWidth() * 0.1f;
        lives = new Lives(3);

        // Equals ship width divided by 690 (11.5 × 60).
        GameManager.get().seaFlowSpeed = getWidth()/11.5f/60f;
        seaHeightSpeedMultiplier = (seaHeight + getHeight())/6f;

        Gdx.app.log("Ship", "Больший " + shipScale + " " + getX() + " " + getY() + " " + getWidth() + " " + getHeight());
    }

    /**
     * Stretches the ship across the full screen width at the origin, rather than sizing it in
     * centimetres; all derived values follow the same formulas as the other constructor.
     */
    public Ship() {
        state = Ship.State.none;
        money = 0;
        moneyDiff = 0;
        spawnTimer = 20000;

        setWidth(Gdx.graphics.getWidth());
        shipScale = getWidth()/texture.getWidth();
        setHeight(texture.getHeight() * shipScale);
        setPosition(0, 0);
        seaHeight = Gdx.graphics.getHeight() - getHeight();
        gameZoneSize = 1148*shipScale;
        leftBorderSize = 400*shipScale;
        rightBorderSize = 400*shipScale;
        shipBorderSize = 38*shipScale;
        shipFloorBorderSize = 62*shipScale;
        stepsWidth = 48*shipScale;
        borderLeft = getX() + leftBorderSize;
        borderDown = getY() + shipBorderSize;
        borderRight = getX() + getWidth() - rightBorderSize;
        borderTop = getY() + getHeight() - shipBorderSize;
        widthStandard = getWidth()*0.1f;
        lives = new Lives(3);

        GameManager.get().seaFlowSpeed = getWidth()/11.5f/60f;
        seaHeightSpeedMultiplier = (seaHeight + getHeight())/6f;

        Gdx.app.log("Ship", "Меньший " + shipScale + " " + getX() + " " + getY() + " " + getWidth() + " " + getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Updates the total, sends the new total (not the change) when a network subject exists, then
     * adds the same change to moneyDiff and rechecks the timer threshold.
     */
    public static void changeMoney(int change) {
        money += change;
        if (NetworkManager.get().isCreatedNetSubject) {
            NetworkManager.get().sendGameObject("ChangeMoney " + money);
        }
        moneyDiff += change;
        changeMoneyDiff(moneyDiff);
    }

    public static int getMoney() {
        return money;
    }

    /**
     * Starts the money timer once moneyDiff reaches -15 or lower, and only clears GameManager's
     * flag when it climbs back above -15; the flag check prevents restarting a running timer.
     */
    public static void changeMoneyDiff(int amount){
        moneyDiff = amount;
        if (moneyDiff <= -15 && !GameManager.get().moneyTimerStart) {GameManager.get().startMoneyTimer();}
        if (GameManager.get().moneyTimerStart && moneyDiff > -15) {GameManager.get().moneyTimerStart = false;}
    }

    public static void changeState(final State newState) {
        if (!state.equals(State.win) && !state.equals(State.lose)) {
            state = newState;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Vibration pattern in milliseconds alternating pause and buzz; -1 plays it
                    // once.
                    Gdx.input.vibrate(new long[]{0, 50, 25, 300, 25, 50}, -1);
                    // The 1.5 s pause lets the vibration and final frames play before the game
                    // screen ends.
                    MyThread.sleep(1500);
                    ((GameScreen) GameManager.gameLauncher.getScreen()).endGame();
                    SoundManager.get().scroll.play(GameManager.gameLauncher.turnSound ? 1 : 0);
                }
            }).start();
        }
    }

    /**
     * The ball starts as a ghost that cannot be taken, fades in on its own thread, and only then
     * becomes collectable and soft.
     */
    public static void spawnNewBall(boolean fromLeft) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CannonBall item = new CannonBall(0,0, fromLeft);
                if (fromLeft) {
                    // Placed just inside the chosen border past the steps, with its centre one
                    // radius above the ship floor.
                    item.setPosition(borderLeft + Ship.stepsWidth + item.radius, GameManager.get().ship.getY() + Ship.shipFloorBorderSize + item.radius);
                } else {
                    item.setPosition(borderRight - Ship.stepsWidth - item.radius, GameManager.get().ship.getY() + Ship.shipFloorBorderSize + item.radius);
                }
                item.takeAvailable = false;
                item.solid = GameObject.Solid.ghost;
                GameManager.get().addObject(item);

                float timer = spawnTimer;
                if (!turnOffTimer) {
                    // With spawnTimer 20000 the loop runs 201 times at 100 ms, raising alpha by
                    // 0.005 per step to 1; setting turnOffTimer skips or stops the fade and the
                    // ball becomes available at once.
                    for (int i = 0; i <= timer; i += 100) {
                        item.alpha = i / timer;
                        if (turnOffTimer) {
                            break;
                        }
                        MyThread.sleep(100);
                    }
                }
                item.takeAvailable = true;
                item.solid = GameObject.Solid.soft;
            }
        }).start();

    }

    public void dispose() {
        texture.dispose();
        // Nulls the shared state; the next constructor sets it back to none.
        state = null;
    }
}
