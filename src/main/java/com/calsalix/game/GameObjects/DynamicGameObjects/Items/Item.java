/*
 * Base class for items that can be carried. An item moves through three states: dropped, taked
 * (held by a player) and used (in flight). take attaches the item to a player and takes it out of
 * MoveManager. drop sets it beside the player and puts it back into MoveManager. use starts a
 * background thread that waits for the player to finish turning, then launches the item with a
 * velocity and an opposing acceleration. While moving, an item slows until a velocity component
 * would change sign. It then either rests on the ship or drifts with the sea until it leaves the
 * screen. Background threads write readyToTake, currPlayer and throwingNow, which the game thread
 * also reads.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.SerializableObjects.SerializableGameObject;
import com.calsalix.game.SerializableObjects.SerializableItem;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class Item extends DynamicGameObject {
    public enum State {
        dropped,
        taked,
        used
    }

    public State currState = State.dropped;
    public boolean inSea = false;
    public Player currPlayer = null; //ссылка на игрока, который держит айтем
    /**
     * This stays true from the call to use(Vector2) until its background thread has either
     * launched the item or given up.
     */
    public boolean throwingNow = false;

    // Creates new item
    public Item(float x, float y) {
        super(x, y);
    }

    //Cloning
    public Item(DynamicGameObject obj) {
        super(obj);
    }

    //copies state and motion of another item
    protected Item(Item item) {
        super(item);
        setVelocity(item.getVelocity());
        setAccel(item.getAccel());
        currState = item.currState;
        solid = item.solid;
    }

    //setting player state readyToTake in other thread
    public void takeDisable(Player player) {
        // For 250 ms the player cannot take anything, because collisionResult requires
        // readyToTake. This stops the player from re-taking the item it just dropped or threw.
        player.readyToTake = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                player.readyToTake = true;
            }
        }).start();
    }

    public void drop() {
        Gdx.app.log("currPlayer", (currPlayer == null) + "");
        // currPlayer is dereferenced throughout, so drop must only be called while a player holds
        // the item.
        JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, currPlayer.isEnemy); //change joyStickState
        Utils.vibro();
        currState = State.dropped;
        solid = Solid.soft; //now we are solid
        currPlayer.textureRegion = currPlayer.walkT;
        // This moves the item half its radius along the player's facing. At rotation 0, sin is 0
        // and cos is 1, so it moves straight up by radius/2.
        setPosition(getX() + (radius / 2) * (float) Math.sin(Math.toRadians(-currPlayer.getSpriteRotation())), getY() + (radius / 2) * (float) Math.cos(Math.toRadians(-currPlayer.getSpriteRotation())));
        MoveManager.get().add(this);
        currPlayer.currItem = null;
        // takeDisable runs before currPlayer is cleared, because it needs the player reference.
        takeDisable(currPlayer);
        currPlayer = null;

        //correct putting in a depths of the sea
        Ship ship = GameManager.get().ship;
        // If the drop point crosses the ship's top edge, the item is pushed past that edge by its
        // radius plus 1% of the ship's height, and a splash plays. The bottom edge is handled the
        // same way.
        if (getY() + radius / 2 > ship.getY() + ship.getHeight()) {
            setY(ship.getY() + ship.getHeight() + radius + ship.getHeight() * 0.01f);
            SoundManager.play(SoundManager.get().dropInWater, 1f);
        } else if (getY() - radius / 2 < ship.getY()) {
            setY(ship.getY() - radius - ship.getHeight() * 0.01f);
            SoundManager.play(SoundManager.get().dropInWater, 1f);
        }
    }

    public void take(Player player) {
        Utils.vibro();
        currState = State.taked;
        solid = Solid.ghost; //dont collide
        setVelocity(new Vector2(0, 0));
        setAccel(new Vector2(0, 0));
        hookType = null;
        currPlayer = player; // текущий игрок
        player.currItem = this;
        currPlayer.currentAnimation = null;
        // These two item types use the small carry texture; every other type uses the normal one.
        if (type.equals("CannonBall") || type.equals("TouchBombDetonator")) {
            player.textureRegion = player.smallCarryT;
        } else {
            player.textureRegion = player.carryT;
        }
        // A held item is not moved by MoveManager until drop or use adds it back.
        MoveManager.get().remove(this);
        JoyStickHit.changeState(JoyStickHit.JoyStickState.Bomb, player.isEnemy);
    }

    /**
     * When a hook takes the item, it stays dropped but becomes ghost. A non-null hookType blocks
     * player pickups in collisionResult until something clears it.
     */
    public void take(Player.Hook hook) {
        currPlayer = null;
        currState = State.dropped;
        solid = Solid.ghost; //dont collide
        setVelocity(new Vector2(0, 0));
        setAccel(new Vector2(0, 0));
        hook.itemInHook = this; //заносим в переменную

        if (hook.isEnemy)
            hookType = "enemyPlayer";
        else
            hookType = "Player";
    }

    public void use() {

    }

    public void use(Vector2 vec) {
        throwingNow = true;
        // The vector is copied now, so later changes to the caller's vector do not affect a throw
        // that waits on the thread.
        Vector2 temp = new Vector2(vec);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //ждем, пока игрок довернется до нужного угла
                while (currPlayer != null && currPlayer.targetRotation != currPlayer.getSpriteRotation()) {
                    MyThread.sleep(16);
                }
                // A hook that took the item meanwhile had its player drop it: nothing is thrown.
                if (currPlayer == null) {
                    throwingNow = false;
                    return;
                }

                Utils.dropVibro();
                playSwingSound();
                solid = Solid.soft; //становимся твердыми
                currState = State.used;

                //меняем текстуру игрока
                currPlayer.currentAnimation = null;
                currPlayer.textureRegion = currPlayer.walkT; //ей и присваиваем
                // Unlike CannonBall, temp is not normalised, so the throw speed is the length of
                // vec times speedConst.
                setVelocity(temp); //скорость
                getVelocity().scl(speedConst);
                setAccel(new Vector2(getVelocity()).scl(-accelConst)); //ускорение
                // The thrower recoils with -150 times the item's velocity. An item velocity of
                // (0.1, 0) adds (-15, 0) to the player.
                currPlayer.getVelocity().add(new Vector2(getVelocity()).scl(-150)); //скорость player меняется при кидании предмета(противоположно)
                MoveManager.get().add(Item.this);
                JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, currPlayer.isEnemy); //меняем JoyStickState
                currPlayer.currItem = null;

                takeDisable(currPlayer);
                currPlayer = null;
                throwingNow = false;
            }
        }).start();
    }


    /**
     * The item spins 80 degrees per unit of speed, but only while used. It turns clockwise when
     * moving right. The direction is reversed for items not created on this screen.
     */
    protected void spriteRotation() {
        if (currState.equals(State.used)) {
            if (createdOnThisScreen) {
                spriteRotation += getVelocity().len() * 80f * (getVelocity().x >= 0 ? -1 : 1);
            } else {
                spriteRotation += getVelocity().len() * 80f * (getVelocity().x >= 0 ? -1 : 1) * (-1);
            }
        }
    }

    @Override
    public void move() {
        // An item at rest and not in the sea needs no work.
        if (!inSea && getVelocity().x == 0 && getVelocity().y == 0 && getAccel().x == 0 && getAccel().y == 0) return;

        float velaccX = getVelocity().x + getAccel().x,
                velaccY = getVelocity().y + getAccel().y;
        // If the next step would bring any velocity component to zero or past it, the item stops
        // completely. For example, vy = 0.002 with ay = -0.002 gives 0, which counts as stopped.
        if (!inSea && ((getVelocity().y > 0 && velaccY <= 0)
                || (getVelocity().y < 0 && velaccY >= 0)
                || (getVelocity().x > 0 && velaccX <= 0)
                || (getVelocity().x < 0 && velaccX >= 0))) {  //скорость сменила знак
            setVelocity(new Vector2(0, 0));
            setAccel(new Vector2(0, 0));
            currState = State.dropped;
            solid = Solid.soft;

            Ship ship = GameManager.get().ship;
            Rectangle shipZone = new Rectangle(ship.getX(), ship.getY(), ship.getWidth(), ship.getHeight());
            // An item that stops inside the ship's rectangle is removed from MoveManager and stays
            // where it is. Otherwise it is in the sea, and later calls only drift it.
            if (shipZone.contains(getX(), getY())) { // если упали в наш корабль
                MoveManager.get().remove(this);
            } else {
                SoundManager.play(SoundManager.get().dropInWater, 1f);
                inSea = true;
            }
            return;
        }
        // The velocity is updated before the position, so moveBy below uses the new velocity.
        setVelocity(new Vector2(velaccX, velaccY));
        boolean isOutBorderX = false;
        // The right-hand limit is this screen's width on a larger screen. Otherwise it is
        // otherCentimeterWidth times the horizontal pixels per centimetre, and that limit applies
        // only when the product is positive. Items in the sea may go two widths past an edge, and
        // other items one radius.
        if (inSea) { //чтобы объекты исчезали
            isOutBorderX = (GameManager.gameLauncher.isLargerScreen && ((getX() - getWidth() * 2 > Gdx.graphics.getWidth())
                    || (getX() + getWidth() * 2 < 0))) || ((!GameManager.gameLauncher.isLargerScreen) && ((getX() - getWidth() * 2 > GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX())
                    || (getX() + getWidth() * 2 < 0)) && GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX() > 0);
        } else {
            isOutBorderX = (GameManager.gameLauncher.isLargerScreen && ((getX() - radius > Gdx.graphics.getWidth())
                    || (getX() + radius < 0))) || ((!GameManager.gameLauncher.isLargerScreen) && ((getX() - radius > GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX())
                    || (getX() + radius < 0)) && GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX() > 0);
        }
        // Items are also removed once they fall below the bottom edge, that is, when y + radius <
        // 0.
        if (isOutBorderX || getY() + radius < 0) { // если вышли за границы
            GameManager.get().removeObject(this);
        } else if (inSea) {
            // In the sea, the item moves only sideways at seaFlowSpeed, and its own velocity is
            // ignored.
            if (GameManager.gameLauncher.waterFlowsToTheRight)
                moveBy(GameManager.get().seaFlowSpeed, 0);
            else
                moveBy(-GameManager.get().seaFlowSpeed, 0);
        } else {
            Vector2 moveVelocity = getMoveVelocity();
            moveBy(moveVelocity.x, moveVelocity.y);
        }
    }

    private boolean itemCollisionPossibility(GameObject gameObject, String[] used) {
        // && binds tighter than ||. With no enemy on screen, the item collides with every player
        // and with any stopped, empty hook, whatever its state. Otherwise it collides only while
        // used, and only with the listed types.
        if (!GameManager.get().enemyOnScreen && (gameObject.type.equals("Player") || gameObject.type.equals("Hook") && ((Player.Hook) gameObject).isStop && ((Player.Hook) gameObject).itemInHook == null))
            return true;  //если нет врага, то сталкиваемся со всеми игроками и остановленными незанятыми крюками
        if (currState.equals(State.used))
            for (String s : used) {
                if (s.equals(gameObject.type))
                    return true;
            }
        return false;
    }

    @Override
    public boolean collisionPossibility(GameObject gameObject) {
        return itemCollisionPossibility(gameObject, new String[]{"Player"});
    }

    @Override
    public void collisionResult(GameObject gameObject) {
        if (!isDestroyed) {
            switch (gameObject.type) {
                case "Player":
                    Player player = (Player) gameObject;
                    // A player picks up a dropped or flying item only if it is ready, has empty
                    // hands, is not using the joystick or hook, and no hook holds the item.
                    if (currState.equals(State.dropped) || currState.equals(State.used))
                        if (player.readyToTake && player.currItem == null &&
                                !GameManager.get().joyStickHit.isTouchingNow && !player.hookingNow
                                && !player.hook.isLaunching && hookType == null) {
                            take(player);
                        }
                    break;
                case "Hook":
                    // A held item is first dropped by its player, so the player's state is reset,
                    // and then the hook takes it.
                    if (currState.equals(State.taked) && currPlayer != null) {
                        drop();
                    }
                    take((Player.Hook) gameObject);
                    break;
            }
        }
    }

    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        // Only a moving item gets its velocity and acceleration reversed and is re-added to
        // MoveManager; an item at rest stays as it is.
        if (Math.abs(getVelocity().y) > 0 || Math.abs(getVelocity().x) > 0) {
            setVelocity(getVelocity().scl(-1));
            setAccel(getAccel().scl(-1));
            MoveManager.get().add(this);
        }
    }

    @Override
    public SerializableGameObject serialize() {
        return new SerializableItem(this);
    }

    //random swing sound
    protected void playSwingSound() {
        // On each call this lists the Sounds/Backswings folder and picks one file at random. The
        // Music object disposes of itself when playback finishes, and plays silently when sound is
        // off.
        ArrayList<String> arr = new ArrayList<>();
        for (FileHandle file : Gdx.files.internal("Sounds/Backswings").list()) {
            arr.add("Sounds/Backswings/" + file.name());
        }
        Random random = new Random();
        final Music sound = Gdx.audio.newMusic(Gdx.files.internal(arr.get(random.nextInt(arr.size()))));
        sound.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                music.dispose();
            }
        });
        sound.setVolume((GameManager.gameLauncher.turnSound) ? 1 : 0);
        sound.play();
    }
}
