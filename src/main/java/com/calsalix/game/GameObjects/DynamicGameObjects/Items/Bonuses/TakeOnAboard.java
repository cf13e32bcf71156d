/*
 * Pickup that starts a local battle through a portal that the local player enters and an enemy
 * player comes out of. take works only for the local player when no enemy is on screen. It sends
 * "UsedOnAboard" and opens a Portal at the far side of the ship, and that portal closes itself
 * after 10 seconds if unused. The inner Portal grows and later narrows its width frame by frame in
 * draw; once closed, it removes itself and sends "UsedOnAboardFinish". Touching it runs teleport,
 * which shrinks and spins the player into it on a background thread, sends a serialized copy of
 * the player and removes the local player. spawn(x, y) grows an enemy Player out of a new portal,
 * repositions the local player and resumes the enemy's timed bonuses.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.SerializableObjects.SerializablePlayer;
import com.calsalix.game.utils.MyThread;

public class TakeOnAboard extends Bonus {

    /*
        Bonus that starts local battle with another player and teleports you and
        your opponent in one game lobby.
     */

    private Portal portal;

    public TakeOnAboard(float x, float y){
        super(x, y);
    }

    public TakeOnAboard(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().takeOnAboardT);
    }

    @Override
    public void take(Player player){
        // The pickup works only for the local player, only when no enemy is on screen, and only
        // when no take-on-aboard is already in use; otherwise nothing happens and the item is not
        // taken.
        if (!player.isEnemy && !GameManager.get().enemyOnScreen &&
                !GameManager.get().usingTakeOnAboard) {
            super.take(player);

            NetworkManager.get().sendGameObject("UsedOnAboard");

            // The portal is created first so that its maxWidth is known when choosing where to
            // place it.
            portal = new Portal(0, 0);
            // This is the vertical centre of the ship; with borderDown 100 and borderTop 700 it is
            // 400.
            float yPortal = Ship.borderDown + (Ship.borderTop - Ship.borderDown) / 2;
            float xPortal;

            // The portal opens on the half opposite the player, inset by half its full width so
            // that it fits inside the border.
            if (player.getX() > Gdx.graphics.getWidth() / 2.0f)
                xPortal = Ship.borderLeft + portal.maxWidth / 2;
            else
                xPortal = Ship.borderRight - portal.maxWidth / 2;

            portal.setPosition(xPortal, yPortal);

            GameManager.get().addObject(portal);

            // After 10 seconds an unused portal closes itself. It is narrowed only if no teleport
            // has started, it is still on a stage, and it is not already narrowing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MyThread.sleep(10*1000);
                    if (!portal.isTeleporting && portal.getStage() != null && !portal.isNarrowing){
                        portal.isNarrowing = true;
                    }
                }
            }).start();
        }
    }

    /**
     * Creates a portal at the given point and runs its spawn, which adds both the enemy player and
     * this portal to the game.
     */
    public void spawn(float x, float y){
        portal = new Portal(x, y);
        portal.spawn();
    }

    // An image that the player and enemy fly into / out of
    class Portal extends GameObject
    {

        CustomAnimation animation;

        /**
         * Full width, read before the constructor collapses the width to 1.
         */
        float maxWidth;
        /**
         * Width step per drawn frame, equal to 2% of maxWidth, so opening from 1 to full width
         * takes about 50 frames.
         */
        float portalSizeChanger;
        boolean isGrowing;
        boolean isNarrowing = false;

        /**
         * Set while a player is entering or leaving; it stops further collisions from starting
         * another teleport and stops the 10 second close.
         */
        boolean isTeleporting = false;

        float playerSizeChanger;

        Portal(float x, float y){
            super(x, y);
            animation = new CustomAnimation(0.07f, TextureManager.get().portalAnimT, 4, 2, 8, true);
            currentAnimation = animation;
            maxWidth = getWidth();
            radius *= 0.75;
            setWidth(1);
            isGrowing = true;
            // Height spans the ship from borderDown to borderTop, minus the floor border.
            setHeight(Ship.borderTop - Ship.borderDown - Ship.shipFloorBorderSize);
            portalSizeChanger = maxWidth * 0.02f;
        }

        @Override
        public void draw(Batch batch, float parentAlpha){
            if (currentAnimation != null){
                currentAnimation.update(Gdx.graphics.getDeltaTime());
                textureRegion = currentAnimation.getKeyFrame();
            }

            batch.draw(textureRegion,
                    getX() - getWidth() / 2, getY() - getHeight() / 2,
                    getWidth(), getHeight());

            if (isGrowing)
                setWidth(getWidth() + portalSizeChanger);

            // Growing stops once the width reaches maxWidth, which it may overshoot by less than
            // one step.
            if (getWidth() >= maxWidth && isGrowing)
                isGrowing = false;

            if (isNarrowing)
                setWidth(getWidth() - portalSizeChanger);

            // Reaching zero width ends the portal once: both flags are cleared so this block does
            // not repeat, and the finish message is sent.
            if (getWidth() <= 0 && isNarrowing){
                isNarrowing = false;
                isTeleporting = false;
                GameManager.get().removeObject(this);

                NetworkManager.get().sendGameObject("UsedOnAboardFinish");
            }
        }


        @Override
        public void initTextureRegion(){
            // The initial frame is the first cell of the sheet's lower row: a quarter of the
            // sheet's width and half its height, starting halfway down.
            textureRegion = new TextureRegion(TextureManager.get().portalAnimT, 0,
                    TextureManager.get().portalAnimT.getHeight() / 2,
                    TextureManager.get().portalAnimT.getWidth() / 4,
                    TextureManager.get().portalAnimT.getHeight() / 2);
        }

        // Teleportation of player to portal
        void teleport(){
            // Set on the calling thread before the worker starts, so collisions in the following
            // frames do not start a second teleport.
            isTeleporting = true;

            /*
             The player's image decreases, he is getting closer to the portal.
             When his image disappears, he is moved to the lobby and spawn.
             */

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Player player = GameManager.get().player;
                    player.inPortalRotation = player.getSpriteRotation();
                    player.inPortal = true;

                    if (player.currItem != null) {
                        Gdx.app.log("currItem", player.currItem.type + " "  + player.currItem);
                        player.currItem.drop();
                    }
                    player.currItem = new Item(0, 0);

                    // All motion is zeroed and the player is removed from MoveManager, so only the
                    // loop below moves it.
                    player.setTargetVelByOffsetPosition(new Vector2(0, 0));
                    player.setVelocity(new Vector2(0, 0));
                    player.setAccel(new Vector2(0, 0));
                    MoveManager.get().remove(player);

                    final float playerMaxSize = player.getWidth();

                    player.solid = Solid.ghost;

                    // The first step is 0.75% of the width and each step is 7.5% bigger than the
                    // last, so a width of 100 shrinks away in about 33 steps, roughly half a
                    // second at 16 ms each.
                    playerSizeChanger = player.getWidth() * 0.0075f;

                    // Player's movement offset
                    boolean right;
                    if (getX() < Gdx.graphics.getWidth() / 2)
                        right = true;
                    else
                        right = false;

                    // Each step moves the player by the remaining distance divided by the number
                    // of steps estimated to remain (width / step), so the player reaches the
                    // portal as it vanishes; x is negative when the portal is on the left half.
                    Vector2 playerMove = new Vector2(((right) ? -1 : 1) * Math.abs(getX() - player.getX()) / (player.getWidth() / playerSizeChanger),
                            (getY() - player.getY()) / (player.getWidth() / playerSizeChanger));

                    boolean vibrating = true;

                    // Player's size change
                    SoundManager.play(SoundManager.get().portalEntrance, 1);
                    while (player.getWidth() - playerSizeChanger > 0){
                        if (vibrating)
                            Gdx.input.vibrate(20);

                        vibrating = !vibrating;

                        player.setWidth(player.getWidth() - playerSizeChanger);
                        player.setHeight(player.getHeight() - playerSizeChanger);

                        player.moveBy(playerMove.x, playerMove.y);

                        // Spin per step is step / full width * 500 degrees, so the first step of
                        // 0.75% turns 3.75 degrees; the spin is positive when the portal is on the
                        // left half.
                        player.inPortalRotation += ((right) ? 1 : -1) * playerSizeChanger / playerMaxSize * 100.0f * 5;

                        MyThread.sleep(16);
                        playerSizeChanger *= 1.075f;
                        playerMove.set(((right) ? -1 : 1) * Math.abs(getX() - player.getX()) / (player.getWidth() / playerSizeChanger),
                                (getY() - player.getY()) / (player.getWidth() / playerSizeChanger));
                    }

                    player.inPortal = false;

                    Gdx.app.log("serial", "onaboardspawn");
                    // A copy of the player is sent, flagged as a take-on-aboard transfer and
                    // without its item; the local player is then removed.
                    SerializablePlayer serializablePlayer = (SerializablePlayer) player.serialize();
                    serializablePlayer.isTakeOnAboardTransfering = true;
                    serializablePlayer.currItem = null;
                    NetworkManager.get().sendGameObject(serializablePlayer);

                    GameManager.get().playerOnScreen = false;
                    GameManager.get().removeObject(GameManager.get().player);

                    // The portal closes after the player is gone, and a 3 second countdown starts.
                    isNarrowing = true;

                    GameManager.get().startCountdownToBegin(3 * 1000);
                }
            }).start();
        }

        @Override
        public boolean collisionPossibility(GameObject gameObject){
            return gameObject.type.equals("Player");
        }

        @Override
        public void collisionResult(GameObject gameObject){
            if (!isTeleporting) {
                teleport();
            }
        }

        // Spawn of local enemy player
        void spawn(){

            // Set before the thread starts so the local player, on touching this exit portal, does
            // not teleport into it.
            isTeleporting = true;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    GameManager.get().player.hook.destroy();

                    // The enemy is created at the portal's position. It stays invisible, at alpha
                    // 0, until the portal has fully opened.
                    GameManager.get().enemyPlayer = new Player(getX(), getY(), true);

                    final Player enemyPlayer = GameManager.get().enemyPlayer;

                    enemyPlayer.alpha = 0;
                    enemyPlayer.inPortal = true;

                    // Starts a 3 second countdown, then places the local player gameZoneSize away
                    // from the enemy, less two radii, on the other side at the same height. With
                    // the enemy at x 900 on the right half, gameZoneSize 600 and radius 20, the
                    // local player goes to x 340.
                    GameManager.get().startCountdownToBegin(3 * 1000);

                    // Place the player on the opposite side from the enemy player
                    if (enemyPlayer.getX() > Gdx.graphics.getWidth() / 2.0f)
                        GameManager.get().player.setPosition(enemyPlayer.getX() - Ship.gameZoneSize + GameManager.get().player.radius * 2, enemyPlayer.getY());
                    else
                        GameManager.get().player.setPosition(enemyPlayer.getX() + Ship.gameZoneSize - GameManager.get().player.radius * 2, enemyPlayer.getY());


                    enemyPlayer.currItem = new Item(0, 0);
                    enemyPlayer.initTextureRegion();
                    enemyPlayer.isEnemy = true;
                    final float playerMaxSize = enemyPlayer.getWidth();

                    // Growth starts at 7.5% of the full width, and each step is the previous one
                    // divided by 1.075, so reaching full width takes about 27 steps of 16 ms. The
                    // loop ends just past full size, and the lines after it set the size back to
                    // exactly full.
                    playerSizeChanger = enemyPlayer.getWidth() * 0.075f;

                    // Player's size change
                    enemyPlayer.setWidth(playerSizeChanger);
                    enemyPlayer.setHeight(playerSizeChanger);
                    enemyPlayer.changeSwordSize();
                    GameManager.get().addObject(enemyPlayer);
                    // The outer portal field points to this Portal when spawn(x, y) created it, so
                    // this adds the exit portal after the enemy.
                    GameManager.get().addObject(portal);

                    // Waits for draw to finish opening the portal; growing advances only while the
                    // portal is being drawn.
                    while (isGrowing) {
                        Gdx.app.log("onAboard", "isNarrow " + isNarrowing);
                        MyThread.sleep(16);
                    }

                    boolean right;

                    // The spin direction follows the same left-half rule as in teleport.
                    if (getX() < Gdx.graphics.getWidth() / 2)
                        right = true;
                    else
                        right = false;

                    enemyPlayer.alpha = 1;

                    enemyPlayer.inPortalRotation += 180;

                    SoundManager.play(SoundManager.get().portalExit, 1);

                    while (enemyPlayer.getWidth() <= playerMaxSize){
                        enemyPlayer.setWidth(enemyPlayer.getWidth() + playerSizeChanger);
                        enemyPlayer.setHeight(enemyPlayer.getHeight() + playerSizeChanger);
                        enemyPlayer.changeSwordSize();

                        enemyPlayer.inPortalRotation += ((right) ? 1 : -1) * playerSizeChanger /
                                playerMaxSize * 100.0f * 5;

                        MyThread.sleep(16);
                        playerSizeChanger /= 1.075f;
                    }

                    // The rotation where the spin stopped becomes the enemy's target rotation.
                    enemyPlayer.targetRotation = enemyPlayer.inPortalRotation;

                    enemyPlayer.inPortal = false;
                    enemyPlayer.setWidth(playerMaxSize);
                    enemyPlayer.setHeight(playerMaxSize);
                    enemyPlayer.changeSwordSize();


                    isNarrowing = true;

                    if (GameManager.get().playerOnScreen && GameManager.get().player.currItem != null)
                        GameManager.get().player.currItem.drop();

                    GameManager.get().enemyPlayer.textureRegion = GameManager.get().enemyPlayer.smallCarryT;
                    GameManager.get().player.textureRegion = GameManager.get().player.smallCarryT;

                    // enemyOnScreen also blocks new take-on-aboard pickups in take.
                    GameManager.get().enemyOnScreen = true;

                    // Timed bonuses the enemy arrived with are restarted using their remaining
                    // time.
                    if (GameManager.get().enemyPlayer.immunity)
                        GameManager.get().enemyPlayer.immunityEnable(GameManager.get().enemyPlayer.immunityTimer);

                    if (GameManager.get().enemyPlayer.onSpeed)
                        GameManager.get().enemyPlayer.speedBonusEnable(GameManager.get().enemyPlayer.onSpeedTimer);

                    // This mirrors SmallPlayerBonus using the time left: with 12000 ms remaining
                    // it runs 600 steps of 20 ms at half scale before restoring the scale.
                    if (GameManager.get().enemyPlayer.smallBonus){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                float scale = GameManager.get().enemyPlayer.getScaleFactor();
                                GameManager.get().enemyPlayer.setScaleFactor(scale / 2);

                                for (int i = GameManager.get().enemyPlayer.smallBonusTimer; i > 0; i -= 20) {
                                    GameManager.get().enemyPlayer.smallBonusTimer -= 20;
                                    MyThread.sleep(20);
                                }

                                GameManager.get().enemyPlayer.setScaleFactor(scale);
                                GameManager.get().enemyPlayer.smallBonus = false;
                            }
                        }).start();
                    }

                    // The big bonus works the same way, at 1.3 times the scale for bigBonusTimer
                    // ms.
                    if (GameManager.get().enemyPlayer.bigBonus){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                float scale = GameManager.get().enemyPlayer.getScaleFactor();
                                GameManager.get().enemyPlayer.setScaleFactor(scale * 1.3f);

                                for (int i = GameManager.get().enemyPlayer.bigBonusTimer; i > 0; i -= 20) {
                                    GameManager.get().enemyPlayer.bigBonusTimer -= 20;
                                    MyThread.sleep(20);
                                }

                                GameManager.get().enemyPlayer.setScaleFactor(scale);
                                GameManager.get().enemyPlayer.bigBonus = false;
                            }
                        }).start();
                    }


                    // The hit joystick state becomes Sword for the enemy and for the local player.
                    JoyStickHit.changeState(JoyStickHit.JoyStickState.Sword, enemyPlayer.isEnemy);
                    JoyStickHit.changeState(JoyStickHit.JoyStickState.Sword, GameManager.get().player.isEnemy);
                }
            }).start();
        }
    }
}
