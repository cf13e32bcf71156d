/*
 * A ball item that is fired from the cannon rather than thrown from a player's hands. use places
 * it ahead of the cannon along its rotation and gives it a velocity of length speedConst, plus an
 * acceleration that opposes the velocity, then hands it to MoveManager. The first time a player or
 * hook takes it, Ship.spawnNewBall is asked for a replacement on the side recorded at creation. A
 * fired ball that touches a player removes a life from that player's side and removes the ball.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.Utils;

public class CannonBall extends Item {
    public static float defaultScaleFactor = 0.4f;
    public static float defaultSpeedConst = 0.145f;

    public TextureRegion goldTexture, defaultTexture;
    public boolean isGold;
    public boolean isTaked;
    public boolean takeAvailable;
    /**
     * This is the spawn side passed to Ship.spawnNewBall when the ball is first taken. It is false
     * unless the three-argument constructor sets it.
     */
    private boolean fromLeftSpawn;

    public CannonBall(float x, float y) {
        super(x, y);
        scaleFactor = defaultScaleFactor;
        setScaleFactor(scaleFactor);
        solid = Solid.soft;
        accelConst = 0.00125f;
        speedConst = defaultSpeedConst;
    }

    public CannonBall(Item item) {
        super(item);
        scaleFactor = defaultScaleFactor;
        setScaleFactor(scaleFactor);
        // This replaces the solid value copied by Item's copy constructor, so a copied ball does
        // not collide until a take, drop or use sets it again.
        solid = Solid.ghost;
        accelConst = 0.00125f;
        speedConst = defaultSpeedConst;
    }


    public CannonBall(float x, float y, boolean fromLeftSpawn) {
        this(x, y);
        this.fromLeftSpawn = fromLeftSpawn;
    }

    @Override
    public void initTextureRegion() {
        defaultTexture = new TextureRegion(TextureManager.get().cannonBallT);
        goldTexture = new TextureRegion(TextureManager.get().goldCannonBallT);
        textureRegion = defaultTexture;
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        super.setScaleFactor(scaleFactor);
    }

    @Override
    public void use(Vector2 vec) {
        Utils.vibro(2f);

        // Adding 90 turns the cannon sprite's rotation into the firing direction. For example,
        // rotation 0 gives 90°, which is cos 0 and sin 1, so the ball starts 5 cannon radii
        // straight above its current point.
        float angleRad = (float) Math.toRadians(GameManager.get().cannon.getSpriteRotation() + 90f);
        Gdx.app.log("kek", angleRad + "");
        setPosition(getX() + GameManager.get().cannon.solidRadius * 5 * (float) Math.cos(angleRad), getY() + GameManager.get().cannon.solidRadius * 5 * (float) Math.sin(angleRad));
        alpha = 1;
        currState = State.used;
        // This normalises the caller's vector in place. The velocity then has length speedConst:
        // (3,4) becomes (0.6,0.8) and then about (0.087,0.116). The acceleration is -0.00125 times
        // that velocity, so Item.move stops the ball after roughly 800 steps.
        vec.nor();
        setVelocity(vec);
        setVelocity(getVelocity().scl(speedConst));
        setAccel(new Vector2(getVelocity()).scl(-accelConst)); //ускорение
        MoveManager.get().add(this);
    }

    @Override
    public void take(Player player) {
        super.take(player);
        // isTaked makes sure only the first take asks for a replacement ball; later takes of the
        // same ball spawn nothing.
        if (!isTaked) {
            Ship.spawnNewBall(fromLeftSpawn);
            isTaked = true;
        }
        isTaked = true;
    }

    @Override
    public void take(Player.Hook hook) {
        super.take(hook);
        if (!isTaked) {
            Ship.spawnNewBall(fromLeftSpawn);
        }
        isTaked = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void collisionResult(GameObject gameObject) {
        if (!isDestroyed) {
            switch (gameObject.type) {
                case "Player":
                    Player player = (Player) gameObject;
                    // A fired ball costs the touched player's side one life and is removed at
                    // once. The break skips the pickup check below.
                    if (currState.equals(State.used)) {
                        Ship.lives.remove(1, player.isEnemy, "CannonBall", true);
                        MoveManager.get().remove(this);
                        GameManager.get().removeObject(this);
                        break;
                    }

                    // A ball can be picked up only when takeAvailable is set, the player is free
                    // and ready, the hit joystick is not being touched, and no hook holds or is
                    // launching it.
                    if (takeAvailable)
                        if (player.currItem == null && player.readyToTake && !(GameManager.get().joyStickHit.isTouchingNow) && !isDestroyed && hookType == null && !player.hookingNow && !player.hook.isLaunching) {
                            take(player);
                        }
                    break;
                case "Hook":
                    // As for any item, a carried ball is first dropped by its player.
                    if (takeAvailable) {
                        if (currState.equals(State.taked) && currPlayer != null)
                            drop();
                        take((Player.Hook) gameObject);
                    }
                    break;
            }
        }
    }

    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        // This adds a further half-turn on top of the base handling, after the object is moved to
        // the other screen.
        spriteRotation -= 180;
    }
}
