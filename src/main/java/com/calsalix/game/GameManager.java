/*
 * Runs one match of the game as a single libGDX stage. create builds the singleton and init builds
 * the managers, ship, cannon, shop, player and on-screen controls. update is then called once per
 * frame to rebuild the stage, act, move objects, resolve collisions and order drawing. Objects
 * enter and leave through addObject and removeObject, which edit master lists that each update
 * copies into the stage and into objectList. Timed events (the start countdown, the sea spawner,
 * the tilt penalty, the player fade-in and the money loss timer) run on their own threads,
 * sleeping in small steps and writing shared public fields.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.calsalix.game.GUI.Drop;
import com.calsalix.game.GUI.HUD;
import com.calsalix.game.GUI.JoyStick;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameObjects.Cannon;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Barrel;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.PotatoBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.SimpleBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.TouchBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.BigPlayerMuck;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Bonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.DoubleMoney;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.DupeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.GoldenSeaBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.MadCannonBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Octopus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Poison;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.ShopPriceDrop;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SmallPlayerBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SpeedBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.TakeOnAboard;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.UpgradeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.GameObjects.Shop;
import com.calsalix.game.Managers.CollisionManager;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.InputManager;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.MusicManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.Managers.ZIndex;
import com.calsalix.game.Screens.GameScreen;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stage subclass kept as a process-wide singleton; the constructor is private, so instances come
 * only from create, and other code reaches the current match through get.
 */
public class GameManager extends Stage {

    private static GameManager gameManager;
    public static GameLauncher gameLauncher;

    /**
     * Returns null until create has run, and the instance from the latest create afterwards.
     */
    public static GameManager get() {
        return gameManager;
    }



    /**
     * Set at the start of dispose; volatile so worker threads see the change without locking.
     */
    public volatile boolean destroyed;

    /**
     * Must run before init, because init reads the ship back through get(). Width and height take
     * the viewport's screen size in pixels at this moment and are not refreshed later.
     */
    public static void create(ScreenViewport scr, GameLauncher gameLauncher) {
        gameManager = new GameManager(scr);
        width = scr.getScreenWidth();
        height = scr.getScreenHeight();
        GameManager.gameLauncher = gameLauncher;
    }

    private GameManager(ScreenViewport scr) {
        super(scr);
    }


    /**
     * Created far off screen at (-999, -999) in init, so code reading it always finds an object.
     */
    public Player enemyPlayer; // объект врага
    public Player tmpPlayer; // временный объект игрока

    public static float height; // размер экрана
    public static float width;
    /**
     * Counts in milliseconds, in steps of 100, down from the value passed to
     * startCountdownToBegin.
     */
    public int countdownToBegin; // таймер для отчета 3. 2. 1.
    public boolean countdownToBeginStart; // флаг для запуска или остановки таймера для отчета 3. 2. 1.
    /**
     * Milliseconds left, from 10000 down to 0 in steps of 100; clearing moneyTimerStart from
     * outside stops the count and cancels the loss.
     */
    public int moneyTimer; // таймер до проигрыша по деньгам
    public boolean moneyTimerStart; // флаг для запуска или остановки таймера до проигрыша по деньгам

    public volatile boolean paused; // флаг паузы

    public float seaFlowSpeed; // скорость течения воды

    public InputManager inputManager; // обработчик ввода

    public Ship ship; // корабль
    public Player player; // класс игрока
    public Cannon cannon; // пушка
    public Shop shop; // класс магазина

    public Money money;
    private Octopus octopus;
    private Poison garbage;
    private GoldenSeaBonus goldenSeaBonus;
    private PotatoBomb potatoBomb;
    private SimpleBomb simpleBomb;
    private Barrel barrel;
    public SpeedBonus permanentSpeedBonus;
    public TakeOnAboard takeOnAboard;
    public MadCannonBonus madCannonBonus;
    public SpeedBonus timeSpeedBonus;
    public UpgradeCannonBall upgradeCannonBall;
    public DupeCannonBall dupeCannonBall;
    public DupeCannonBall dupeCannonBall1;
    public SmallPlayerBonus smallPlayerBonus;
    public TouchBomb touchBomb;
    public ShopPriceDrop shopPriceDrop;

    public JoyStick joyStick; // класс аналогового джойстика
    public JoyStickHit joyStickHit; // класс аналогового джойстика покиданий
    public HUD hud; // класс интерфейса пользователя

    public List<GameObject> objectList = Collections.synchronizedList(new ArrayList<GameObject>()); // список объектов для проверки столкновений, обновляется один раз за update
    /**
     * Master object list; addObject and removeObject edit it at any time, and update copies it
     * into objectList so one frame works on one fixed set.
     */
    private List<GameObject> tempObjectList = Collections.synchronizedList(new ArrayList<GameObject>());
    private List<Actor> removeStageList  = Collections.synchronizedList(new ArrayList<Actor>());
    private List<Actor> addStageList =  Collections.synchronizedList(new ArrayList<Actor>());
    /**
     * Each actor here is re-added to the stage at every update after the stage is cleared, so
     * taking an actor out of this list removes it from the screen on the next frame.
     */
    public List<Actor> tempStageList =  Collections.synchronizedList(new ArrayList<Actor>());
    private boolean isUpdating = false;

    public boolean playerOnScreen = true;
    public boolean enemyOnScreen = false;

    public boolean usingTakeOnAboard = false;  // используется ли абордаж

    public boolean seaFlowStart = false; // флаг запуска морского течения

    public boolean goldenSea = false;

    public boolean onPenalty = false;

    /**
     * Penalty length in milliseconds; when a penalty ends it becomes that penalty's starting value
     * plus 500, so with one penalty at a time the lengths run 1000, 1500, 2000 ms and so on.
     */
    public int penaltyTimer = 1000;

    /**
     * isTilted and tiltingTimer track how many consecutive updates the accelerometer X reading
     * (m/s² in libGDX) stays above maxTiltAngle; reaching maxTiltTime updates triggers a penalty.
     */
    public boolean isTilted = false;
    public int tiltingTimer = 0;
    public final int maxTiltTime = 5;
    public float maxTiltAngle = 3f;

    /**
     * Managers are created first and TextureManager is initialised before the ship, because the
     * objects built below use them. StatisticManager is only created when missing, so its data
     * carries over into a new match.
     */
    public void init() {
        TextureManager.create();
        CollisionManager.create();
        MoveManager.create();
        inputManager = new InputManager();

        MusicManager.create();
        SoundManager.create();
        SoundManager.get().init();

        ZIndex.create();
        if (StatisticManager.get() == null) {
            StatisticManager.create();
        }
        TextureManager.get().init();
        if (gameLauncher.isLargerScreen) {
            ship = new Ship(gameLauncher);
        } else {
            ship = new Ship();
        }
        FontManager.create();

        ((GameScreen)gameLauncher.getScreen()).endStage = new EndStage(gameLauncher.scr, gameLauncher);
        ((GameScreen)gameLauncher.getScreen()).endStage.init();

        enemyPlayer = new Player(-999, -999);

        simpleBomb = new SimpleBomb(getWidth() / 2 - 100, getHeight() / 2 - 100);
        potatoBomb = new PotatoBomb(getWidth() / 2 - 350, getHeight() / 2 - 300);
        barrel = new Barrel(getWidth() / 2, getHeight() / 2 - 250);

        // The static cannonball defaults are assigned before the first two balls are spawned
        // below.
        CannonBall.defaultScaleFactor = 0.4f;

        CannonBall.defaultSpeedConst = 0.145f;

        // turnOffTimer is held true while the opening balls and objects are built and is set back
        // to false as the last step of init.
        Ship.turnOffTimer = true;

        Ship.spawnNewBall(false);

        Ship.spawnNewBall(true);

        // Cannon is centred horizontally on the ship's top edge, then lowered by its own radius.
        cannon = new Cannon(getWidth() / 2, GameManager.get().ship.getY() + GameManager.get().ship.getHeight());
        cannon.setY(cannon.getY() - cannon.radius);
        takeOnAboard = new TakeOnAboard(getWidth() / 2 + 200, getHeight() / 2);
        madCannonBonus = new MadCannonBonus(getWidth() / 2 - 100, getHeight() / 2);
        permanentSpeedBonus = new SpeedBonus(getWidth() / 2, getHeight() / 2);
        permanentSpeedBonus.spawnInSea = true;
        upgradeCannonBall = new UpgradeCannonBall(getWidth() / 2 + 150, getHeight() / 2);
        goldenSeaBonus = new GoldenSeaBonus(getWidth() / 2 - 50, getHeight() / 2);
        touchBomb = new TouchBomb(getWidth() / 2 - 50, getHeight() / 2);

        // Shop is anchored at the ship's left border on the top edge, then shifted left by half
        // its radius and down by its radius plus a multiple of the ship's floor border size.
        shop = new Shop(Ship.borderLeft, GameManager.get().ship.getY() + GameManager.get().ship.getHeight());
        shop.setPosition(shop.getX() - shop.radius / 2, shop.getY() - Ship.shipFloorBorderSize * 1.1228f - shop.radius);

        shopPriceDrop = new ShopPriceDrop(Ship.borderLeft + Ship.widthStandard * 2, Ship.borderTop);
        dupeCannonBall = new DupeCannonBall(Ship.borderLeft + Ship.widthStandard * 2, Ship.borderTop);
        dupeCannonBall1 = new DupeCannonBall(Ship.borderLeft + Ship.widthStandard * 2, Ship.borderTop);

        // Spawned without immunity, so the player joins MoveManager at once instead of after a
        // fade-in.
        spawnPlayer(false);

        joyStick = new JoyStick();
        joyStickHit = new JoyStickHit();
        // Drop sits at joyStickHit's position plus (w/2)/√2 on x and (h/2)/√2 on y, the 45-degree
        // point on a circle of half the button's size; with a 200 px button both offsets are about
        // 70.7 px. The same formula is repeated in penalty whenever the button moves.
        drop = new Drop(joyStickHit.getX() + (float)Math.sqrt(Utils.sqr(joyStickHit.getWidth() / 2) / 2), joyStickHit.getY() + (float)Math.sqrt(Utils.sqr(joyStickHit.getHeight() / 2) / 2));

        hud = new HUD();

        // Only the two joysticks are registered with inputManager. The ship and HUD go straight
        // into tempStageList, while cannon and shop go through addObject so collisions and
        // z-ordering also see them.
        inputManager.add(joyStick);
        inputManager.add(joyStickHit);
        tempStageList.add(ship);
        addObject(cannon);
        addObject(shop);
        tempStageList.add(joyStick);
        tempStageList.add(joyStickHit);
        tempStageList.add(hud);

        // Runs after every start-up actor is queued, so z-ordering starts with the full starting
        // set.
        ZIndex.get().init();

        Ship.turnOffTimer = false;
    }

    /**
     * update фаза
     */
    public void update() {

        // isUpdating is true only while this frame's work runs.
        isUpdating = true;

        // Tilt check runs only with penalties enabled. The first update above the threshold sets
        // isTilted and, in the same pass, counts as one. When the count reaches maxTiltTime (5
        // updates in a row), a penalty starts unless one is already running, and the count
        // restarts. Dropping below the threshold clears both fields.
        if (gameLauncher.penaltiesOn) {
            if (!isTilted) {
                if (Gdx.input.getAccelerometerX() > maxTiltAngle) {
                    isTilted = true;
                } else {
                    isTilted = false;
                }
            }
            if (isTilted) {
                if (Gdx.input.getAccelerometerX() > maxTiltAngle) {
                    tiltingTimer++;
                    if (tiltingTimer >= maxTiltTime) {
                        tiltingTimer = 0;
                        if (!onPenalty) {
                            penalty();
                        }
                    }
                } else {
                    isTilted = false;
                    tiltingTimer = 0;
                }
            }
        }

        // The stage is emptied and refilled from tempStageList every frame, so the drawn actors
        // always match that list. The loop holds the list's lock so other threads cannot change it
        // mid-iteration.
        clear();
        synchronized (tempStageList) {
            for (Actor actor : tempStageList) {
                addActor(actor);
            }
        }
        // Actors act with the frame delta, then objectList is refreshed, then MoveManager moves
        // objects, then collisions and z-order run on that same snapshot. Objects added after the
        // refresh wait until the next frame.
        act(Gdx.graphics.getDeltaTime());
        updateGameObjectList();
        MoveManager.get().update();
        CollisionManager.get().updateCollision(objectList);

        ZIndex.get().update(objectList);
        isUpdating = false;

    }

    /**
     * добавление объекта в списки актеров и игровых объектов
     */
    public void addObject(GameObject obj) {
        // Both lists take the object, so it appears on stage and in collision checks from the next
        // update. Adding does not register it with MoveManager; spawnOnSea and spawnPlayer do that
        // separately.
        tempStageList.add(obj);
        tempObjectList.add(obj);
    }

    /**
     * удаление объекта из списков актеров и игровых объектов
     */
    public void removeObject(GameObject obj) {
        // isDestroyed is set first so code still holding the object can tell it was removed.
        // Dynamic objects are also dropped from MoveManager so they stop being moved.
        obj.isDestroyed = true;
        tempStageList.remove(obj);
        if (obj instanceof DynamicGameObject) {
            MoveManager.get().remove((DynamicGameObject)obj);
        }
        tempObjectList.remove(obj);
    }

    /**
     * Copy of tempObjectList used by collision and z-ordering for one frame.
     */
    private void updateGameObjectList() {
        // Clearing and refilling keeps the same list object, so code holding objectList sees the
        // new contents.
        objectList.clear();
        objectList.addAll(tempObjectList);
    }

    /**
     * onPenalty is set at once on the calling thread, so the tilt check in update cannot start a
     * second penalty; the animation then runs on a new thread.
     */
    public void penalty() {
        onPenalty = true;
        Gdx.app.log("penalty", "penalty");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each step is 7.5% of a control's size per 16 ms tick. After the sign flip, the
                // move stick goes left and down and the action stick goes right and down; a 200 px
                // stick moves 15 px per tick.
                Vector2 joyStickVel = new Vector2(joyStick.getWidth() * 0.075f, joyStick.getHeight() * 0.075f);
                Vector2 joyStickHitVel = new Vector2(-joyStickHit.getWidth() * 0.075f, joyStickHit.getHeight() * 0.075f);

                joyStickVel.scl(-1);
                joyStickHitVel.scl(-1);
                boolean vibrating = true;
                // Slides until the move stick's centre is below the screen bottom, moving each
                // touch region by the same amount so touches follow the drawn position. The
                // penalty timer label rises by 0.35 of each step (5.25 px in the 200 px example),
                // and the device vibrates on every other tick.
                while (joyStick.getY() + joyStick.getHeight() / 2 >= 0) {
                    joyStick.moveBy(joyStickVel.x, joyStickVel.y);
                    joyStick.touchRegion.x += joyStickVel.x;
                    joyStick.touchRegion.y += joyStickVel.y;

                    joyStickHit.moveBy(joyStickHitVel.x, joyStickHitVel.y);
                    joyStickHit.touchRegion.x += joyStickHitVel.x;
                    joyStickHit.touchRegion.y += joyStickHitVel.y;

                    drop.setPosition(joyStickHit.getX() + (float) Math.sqrt(Utils.sqr(joyStickHit.getWidth() / 2) / 2), joyStickHit.getY() + (float) Math.sqrt(Utils.sqr(joyStickHit.getHeight() / 2) / 2));
                    drop.touchRegion.x = drop.getX();
                    drop.touchRegion.y = drop.getY();

                    hud.penaltyTimer.moveBy(0, -joyStickVel.y * 0.35f);

                    if (vibrating) {
                        Gdx.input.vibrate(16);
                    }
                    vibrating = !vibrating;

                    MyThread.sleep(16);
                }

                // Releases any touch held on the sticks before disabling them; the action stick is
                // left alone while its touch-bomb button or hook is in use.
                joyStick.touchUp(joyStick.offsetPosition.x, joyStick.offsetPosition.y);
                if (!joyStickHit.isTouchBombButton && !joyStickHit.hookMoving) {
                    joyStickHit.touchUp(joyStickHit.offsetPosition.x, joyStickHit.offsetPosition.y);
                }
                joyStick.setTouchable(Touchable.disabled);
                joyStickHit.setTouchable(Touchable.disabled);

                // Keeps the starting length for the increase at the end. The countdown drops 100
                // ms per 100 ms sleep only while the device is not tilted, so holding the tilt
                // keeps the controls off screen.
                int oldPenalty = penaltyTimer;
                while (penaltyTimer > 0) {
                    MyThread.sleep(100);
                    if (!isTilted) {
                        penaltyTimer -= 100;
                    }
                }

                joyStick.setTouchable(Touchable.enabled);
                joyStickHit.setTouchable(Touchable.enabled);

                // onPenalty is cleared before the return slide, so a new tilt can start a fresh
                // penalty during it; the return loop then stops early and the snap-back below is
                // skipped.
                penaltyTimer = 0;
                onPenalty = false;

                joyStickVel.scl(-1);
                joyStickHitVel.scl(-1);

                // The return slide reverses both steps and runs until the move stick reaches
                // originY.
                while (joyStick.getY() < joyStick.originY && !onPenalty) {
                    joyStick.moveBy(joyStickVel.x, joyStickVel.y);
                    joyStick.touchRegion.x += joyStickVel.x;
                    joyStick.touchRegion.y += joyStickVel.y;

                    joyStickHit.moveBy(joyStickHitVel.x, joyStickHitVel.y);
                    joyStickHit.touchRegion.x += joyStickHitVel.x;
                    joyStickHit.touchRegion.y += joyStickHitVel.y;

                    drop.setPosition(joyStickHit.getX() + (float) Math.sqrt(Utils.sqr(joyStickHit.getWidth() / 2) / 2), joyStickHit.getY() + (float) Math.sqrt(Utils.sqr(joyStickHit.getHeight() / 2) / 2));
                    drop.touchRegion.x = drop.getX();
                    drop.touchRegion.y = drop.getY();

                    hud.penaltyTimer.moveBy(0, -joyStickVel.y * 0.35f);

                    if (vibrating) {
                        Gdx.input.vibrate(16);
                    }
                    vibrating = !vibrating;

                    MyThread.sleep(16);
                }

                // Snaps both sticks, their touch regions, the drop and the timer label to their
                // exact start positions, since the last step can pass originY. The label goes back
                // to being centred just below the screen bottom.
                if (!onPenalty) {
                    joyStick.setPosition(joyStick.originX, joyStick.originY);
                    joyStick.touchRegion.setPosition(joyStick.getX() - joyStick.getWidth() / 2, joyStick.getY() - joyStick.getHeight() / 2);

                    joyStickHit.setPosition(joyStickHit.originX, joyStickHit.originY);
                    joyStickHit.touchRegion.setPosition(joyStickHit.getX() - joyStickHit.getWidth() / 2, joyStickHit.getY() - joyStickHit.getHeight() / 2);

                    drop.setPosition(joyStickHit.getX() + (float)Math.sqrt(Utils.sqr(joyStickHit.getWidth() / 2) / 2), joyStickHit.getY() + (float)Math.sqrt(Utils.sqr(joyStickHit.getHeight() / 2) / 2));
                    drop.touchRegion.x = drop.getX();
                    drop.touchRegion.y = drop.getY();
                    hud.penaltyTimer.setPosition(Gdx.graphics.getWidth() / 2f - hud.penaltyTimer.getGlyphLayout().width / 2, -hud.penaltyTimer.getGlyphLayout().height);
                }
                // The next penalty lasts 500 ms longer than this one started with.
                penaltyTimer = oldPenalty + 500;
            }
        }).start();
    }

    /**
     * Spawns one sea item per pass until the thread is interrupted, which MyThread.sleep does
     * once the game is destroyed. Normally 0–50 gives money,
     * 51–80 a random bomb and the rest a random bonus. In golden sea, half the picks are money (a
     * speed bonus one time in four) and half octopus or poison.
     */
    private void spawnOnSea() {
        // Set on the calling thread before the spawner starts, so a later startCountdownToBegin
        // sees it and does not start a second spawner.
        seaFlowStart = true;
        final Random r = new Random();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    // Starts as a plain Item, which is what gets spawned if no branch below
                    // replaces it.
                    Item obj = new Item(0, 0);
                    if (!goldenSea) {
                        int value = Utils.randomInRange(0, 100);
                        if (value >= 0 && value <= 50) {
                            obj = new Money(0, 0);
                        } else if (value > 50 && value <= 80) {
                            switch (Utils.randomInRange(1, 4)) {
                                case 1:
                                    obj = new SimpleBomb(0, 0);
                                    break;
                                case 2:
                                    obj = new Barrel(0, 0);
                                    break;
                                case 3:
                                    obj = new PotatoBomb(0, 0);
                                    break;
                                case 4:
                                    obj = new TouchBomb(0, 0);
                                    break;
                            }
                        } else {
                            // Only SpeedBonus, SmallPlayerBonus, BigPlayerMuck and
                            // UpgradeCannonBall get spawnInSea set here; the other bonuses keep
                            // their default.
                            switch (Utils.randomInRange(1, 10)) {
                                case 1:
                                    obj = new SpeedBonus(0, 0);
                                    ((Bonus) obj).spawnInSea = true;
                                    break;
                                case 2:
                                    obj = new SmallPlayerBonus(0, 0);
                                    ((Bonus) obj).spawnInSea = true;
                                    break;
                                case 3:
                                    obj = new TakeOnAboard(0, 0);
                                    break;
                                case 4:
                                    obj = new DoubleMoney(0, 0);
                                    break;
                                case 5:
                                    obj = new ShopPriceDrop(0, 0);
                                    break;
                                case 6:
                                    obj = new GoldenSeaBonus(0, 0);
                                    break;
                                case 7:
                                    obj = new BigPlayerMuck(0, 0);
                                    ((Bonus) obj).spawnInSea = true;
                                    break;
                                case 8:
                                    obj = new UpgradeCannonBall(0, 0);
                                    ((Bonus) obj).spawnInSea = true;
                                    break;
                                case 9:
                                    obj = new Octopus(0, 0);
                                    break;
                                case 10:
                                    obj = new Poison(0, 0);
                                    break;
                            }
                        }
                    } else {
                        if (Utils.randomInRange(1, 2) == 1) {
                            if (Utils.randomInRange(1, 4) == 4) {
                                obj = new SpeedBonus(0, 0);
                                ((SpeedBonus)obj).spawnInSea = true;
                            } else {
                                obj = new Money(0, 0);
                            }
                        } else {
                            if (Utils.randomInRange(1, 2) == 1) {
                                obj = new Octopus(0, 0);
                            } else {
                                obj = new Poison(0, 0);
                            }
                        }
                    }


                    // The item enters on the upstream side, one item width beyond the screen edge:
                    // left of x = 0 when the water flows right, past the right edge otherwise.
                    if (gameLauncher.waterFlowsToTheRight) {
                        obj.setX(0 - obj.getWidth());
                    } else {
                        obj.setX(getWidth() + obj.getWidth());
                    }

                    // The vertical band runs from half an item above the ship's top border to half
                    // an item below the screen top. With the ship's top at 300, a border of 20, an
                    // item height of 60 and a 1080 px screen, y is picked from 350 to 1050. When
                    // the band is empty, the item goes half the sea height below the screen top.
                    float min = ship.getY() + ship.getHeight() + Ship.shipBorderSize + obj.getHeight() / 2;
                    float max = Gdx.graphics.getHeight() - obj.getHeight() / 2;

                    if (max > min) {
                        obj.setY(Utils.randomInRange(min, max));
                    } else {
                        obj.setY(Gdx.graphics.getHeight() - Ship.seaHeight / 2);
                    }
                    // Marked as dropped in the sea, then added to both lists and to MoveManager,
                    // so it is moved from the next update.
                    obj.inSea = true;
                    obj.currState = Item.State.dropped;
                    addObject(obj);
                    MoveManager.get().add(obj);
                    // The normal wait of 4.5 to 8.5 s is slept in 100 ms slices and ends early
                    // once golden sea starts, so the faster 450–700 ms rate takes over at once; a
                    // 6000 ms pick means up to 60 slices.
                    if (!goldenSea) {
                        int ms = Utils.randomInRange(4500, 8500);
                        for (int i = 0; i < ms && !goldenSea; i += 100) {
                            MyThread.sleep(100);
                        }
                    } else {
                        MyThread.sleep(Utils.randomInRange(450, 700));
                    }
                }
            }
        }).start();
    }

    /**
     * Created in init and kept at the 45-degree offset from joyStickHit whenever penalty moves
     * that stick.
     */
    public Drop drop;

    @Override
    public void dispose() {
        // The flag is set before any manager is disposed, so loops that check it can stop. The
        // launcher's other values are cleared before the stage itself is disposed.
        destroyed = true;
        TextureManager.get().dispose();
        NetworkManager.get().dispose();
        ship.dispose();
        FontManager.get().dispose();
        SoundManager.get().dispose();
        gameLauncher.clearOtherValues();
        super.dispose();
    }

    public TouchBomb findTouchBomb(int id) {
        // Scans a copy of the current frame's objectList, so other threads may change the list
        // meanwhile; a bomb added since the last update is not found yet. It matches on the type
        // string "TouchBomb" and then on id, returning the first hit or null.
        ArrayList<GameObject> objList = new ArrayList<GameObject>(objectList);
        for (int i = 0; i < objList.size(); i++) {
            GameObject obj = objList.get(i);
            if (obj.type.equals("TouchBomb")) {
                if (((TouchBomb)obj).id == id) {
                    return (TouchBomb)obj;
                }
            }
        }
        return null;
    }

    public void spawnPlayer(boolean immunityEnable) {
        playerOnScreen = true;
        player = new Player(0, 0);
        // Random position on deck, kept off each ship border by the player's radius plus a tenth
        // of widthStandard.
        player.setX(Utils.randomInRange(Ship.borderLeft + player.radius + Ship.widthStandard / 10, Ship.borderRight - player.radius - Ship.widthStandard / 10));
        player.setY(Utils.randomInRange(Ship.borderDown + player.radius + Ship.widthStandard / 10, Ship.borderTop - player.radius - Ship.widthStandard / 10));
        addObject(player);
        // With immunity, the player is shielded for 8000 ms and fades in over 5000 ms in 20 ms
        // steps (alpha 0.5 at 2500 ms). It joins MoveManager only after the fade, so it cannot
        // move while fading, and the fade ends inside the immunity time.
        if (immunityEnable) {
            player.immunityEnable(8000);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <= 5000; i += 20) {
                        player.alpha = i / 5000f;
                        MyThread.sleep(20);
                    }
                    MoveManager.get().add(player);
                }
            }).start();
        } else {
            MoveManager.get().add(player);
        }

    }

    public void startCountdownToBegin(int countdown) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Players on screen are taken out of MoveManager, so they stay still until the
                // count ends.
                countdownToBegin = countdown;
                countdownToBeginStart = true;
                if (playerOnScreen) {
                    MoveManager.get().remove(player);
                }
                if (enemyOnScreen) {
                    MoveManager.get().remove(enemyPlayer);
                }

                // In a network game, the ready message is sent only once per launcher, guarded by
                // readyToPlay. The countdown then waits, polling every 16 ms, until the other
                // side's ready flag arrives.
                if (NetworkManager.get().isCreatedNetSubject && !gameLauncher.readyToPlay) {
                    gameLauncher.readyToPlay = true;
                    NetworkManager.get().sendGameObject("ReadyToPlay");
                    while (!gameLauncher.enemyReadyToPlay) {
                        try {
                            Gdx.app.log("while (!gameLauncher.enemyReadyToPlay)", "true");
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Steps down by 100 ms while at least 100 remain, with a short vibration on each
                // whole second. For 3000, that gives vibrations at 3000, 2000 and 1000, ending at
                // 0. A value that is not a multiple of 100, such as 2950, stops at 50 and never
                // hits a whole second.
                while (countdownToBegin - 100 >= 0) {
                    if (countdownToBegin % 1000 == 0) {
                        Utils.vibro(2);
                    }
                    countdownToBegin -= 100;
                    MyThread.sleep(100);
                }
                // Players are released, the sea spawner starts if it has not run yet, and a 200 ms
                // vibration marks the start before the countdown fields are reset.
                if (playerOnScreen) {
                    MoveManager.get().add(player);
                }
                if (enemyOnScreen) {
                    MoveManager.get().add(enemyPlayer);
                }
                if (!seaFlowStart) {
                    spawnOnSea();
                }

                Gdx.input.vibrate(200);
                countdownToBegin = 0;
                countdownToBeginStart = false;
            }
        }).start();
    }
    public void startMoneyTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // blinkTimer starts at 900 so the first tick reaches 1000: the difference label
                // turns solid red with a vibration at once, goes transparent 500 ms later and
                // returns each second. 100 ticks of 100 ms run the 10000 ms down.
                moneyTimer = 10000;
                int blinkTimer = 900;
                moneyTimerStart = true;
                while (moneyTimer - 100 >= 0 && moneyTimerStart) {
                    moneyTimer -= 100;
                    blinkTimer += 100;
                    if (blinkTimer == 500) {
                        hud.moneyDiff.setColor(1, 0, 0, 0);
                    }
                    if (blinkTimer == 1000) {
                        Utils.vibro(2);
                        hud.moneyDiff.setColor(1, 0, 0, 1);
                        blinkTimer = 0;
                    }
                    MyThread.sleep(100);
                }
                // The flag is still set here only when the time ran out; the loss is then recorded
                // as a money loss, the ship enters its lose state and the opponent is sent
                // "winMoney".
                if (moneyTimerStart) {
                    moneyTimer = 0;
                    StatisticManager.get().winLoseType = "Money";

                    Ship.changeState(Ship.State.lose);
                    NetworkManager.get().sendGameObject("winMoney");
                }
            }
        }).start();
    }
}
