/*
 * Runs a turret that a player aims with the joystick and loads by carrying a cannon ball into it.
 * Collisions drive it: touching players are pushed out of solidRadius and, when empty-handed, set
 * targetRotation, while a carried cannon ball is consumed and starts a background thread that
 * calls shoot dupeCannonBall times. Each shoot spawns an invisible ball, waits timeToFire, then
 * fires along the current spriteRotation. Each draw eases spriteRotation toward targetRotation, so
 * aim can still change during the loading delay.
 */
package com.calsalix.game.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.Angles;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

public class Cannon extends GameObject {
    /**
     * Played once per shot by draw; madShotAnimation replaces it when isMad is set.
     */
    public CustomAnimation shotAnimation = new CustomAnimation(.033f, TextureManager.get().cannonShotAnim, 9, 1, 9, false);
    public CustomAnimation madShotAnimation = new CustomAnimation(.033f, TextureManager.get().madCannonShotAnim, 9, 1, 9, false);
    public boolean isMad;
    private Vector2 rotationVector;
    /**
     * Push radius for players and dropped soft items, 60% of the scaled base radius, while radius
     * itself ends at 75%.
     */
    public float solidRadius;
    /**
     * True from a shoot call until its delayed shot fires; while set, a carried cannon ball is not
     * taken.
     */
    private boolean isLoaded;
    /**
     * Degrees, clamped by rotateCanon to the 305..360 and 0..55 bands; 0 points the barrel up.
     */
    private float targetRotation = 0;
    private float spriteRotation = 0;
    /**
     * Degrees per drawn frame, so turning speed depends on frame rate.
     */
    private float speedRotation = 5;
    public int timeToFire = 2000;
    public boolean canRotate = false;
    public int dupeCannonBall = 1;

    public float getSpriteRotation() {
        return spriteRotation;
    }

    /**
     * Steps toward the target by at most speedRotation along the shorter way: when one direction
     * measures over 180 degrees, the other (360 minus it) is shorter, so the sign flips. A gap
     * under speedRotation, e.g. 3 against 5, snaps to the target instead of overshooting.
     */
    private void setSpriteRotation() {
        targetRotation = Angles.normalize(targetRotation);
        spriteRotation = Angles.normalize(spriteRotation);
        if (spriteRotation != targetRotation) {
            float distCounterClock = Angles.distanceBtwAnglesOnCounterClockwise(spriteRotation, targetRotation);
            if (distCounterClock > 180) {
                if (360 - distCounterClock < speedRotation) {
                    spriteRotation = targetRotation;
                } else {
                    spriteRotation = Angles.sumAngles(spriteRotation, speedRotation);
                }
            } else {
                if (distCounterClock < speedRotation) {
                    spriteRotation = targetRotation;
                } else {
                    spriteRotation = Angles.sumAngles(spriteRotation, -speedRotation);
                }
            }
        }
    }

    public Cannon(float x, float y) {
        super(x, y);
        // The real frame must be set before setScaleFactor so the height follows this frame's
        // aspect ratio.
        textureRegion = shotAnimation.getKeyFrame();
        setScaleFactor(1);
        rotationVector = new Vector2(0f, 1f);
        // Example: a base radius of 100 gives solidRadius 60, then radius 75.
        solidRadius = radius = radius * 60f / 100;
        radius *= 1.25f;
        // Vector (0,1) has angle 90, so the sprite starts at 0 degrees, barrel up.
        spriteRotation = rotationVector.angle() - 90f;
        solid = Solid.ghost;
        Gdx.app.log("check", getWidth() + " " + getHeight());
    }

    @Override
    public void draw(Batch batch, float alpha) {
        setSpriteRotation();
        //recalculating animations
        if (currentAnimation != null) {
            currentAnimation.update(Gdx.graphics.getDeltaTime());
            textureRegion = currentAnimation.getKeyFrame();
            // Unlike the base class, the first frame is restored so the cannon rests on its idle
            // frame.
            if (currentAnimation.isAnimationFinished()) {
                currentAnimation.reset();
                textureRegion = currentAnimation.getKeyFrame();
                currentAnimation = null;
            }
        }
        //roation part
        if (this.alpha > 0) {
            Color color = getColor();
            color.a = this.alpha;
            batch.setColor(color);
            // The pivot sits 190/457 of the height above the bottom, so the sprite turns around
            // that point, which is also where the position lies.
            batch.draw(
                    textureRegion,
                    getX() - getWidth() / 2,
                    getY() - getHeight() * 190f / 457f,
                    getWidth() / 2, getHeight() * 190f / 457f,
                    getWidth(), getHeight(),
                    1, 1,
                    spriteRotation);
            color.a = 1;
            batch.setColor(color);
        }
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        super.setScaleFactor(0.85f);
    }

    /**
     * A zero joystick vector keeps the previous target. Pointing along +x gives 0 - 90 = -90,
     * normalized to 270, which lies in the 180..305 band and becomes 305.
     */
    private void rotateCanon(Vector2 vector, float maxOffset) {
        if (vector.x != 0 || vector.y != 0) {
            targetRotation = vector.angle() - 90f;
            targetRotation = Angles.normalize(targetRotation);
            if (targetRotation < 305 && targetRotation > 180) {
                targetRotation = 305;
            }
            if (targetRotation > 55 && targetRotation < 180) {
                targetRotation = 55;
            }
        }
    }


    @Override
    public boolean collisionPossibility(GameObject obj) {
        return obj.type.equals("Player") || obj instanceof Item;
    }

    @Override
    public void collisionResult(GameObject obj) {
        if (obj.type.equals("Player")) {
            if (GameManager.get().playerOnScreen && !GameManager.get().enemyOnScreen) {
                Player player = (Player) obj;
                if (player.currItem == null) {
                    canRotate = true;
                    rotateCanon(new Vector2(GameManager.get().joyStickHit.offsetPosition), player.maxOffset);
                }
            }
            float x = obj.getX() - getX();
            float y = obj.getY() - getY();
            Vector2 direction = new Vector2(x, y);
            float distBtwCenters = direction.len();
            float summRadiuses = solidRadius + obj.radius;
            // Pushes out by the overlap: solidRadius 60, other radius 20 and centers 70 apart move
            // the object 10 units away. Coincident centers give a zero vector, which setLength
            // leaves at zero.
            if (distBtwCenters <= summRadiuses) {
                direction.setLength(summRadiuses - distBtwCenters);
                obj.moveBy(direction.x, direction.y);
            }

        } else if (obj instanceof Item) {
            if (((Item) obj).currState.equals(Item.State.dropped)) {
                if (((Item) obj).solid.equals(Solid.soft)) {
                    float x = obj.getX() - getX();
                    float y = obj.getY() - getY();
                    Vector2 direction = new Vector2(x, y);
                    float distBtwCenters = direction.len();
                    float summRadiuses = solidRadius + obj.radius;
                    if (distBtwCenters <= summRadiuses) {
                        direction.setLength(summRadiuses - distBtwCenters);
                        obj.moveBy(direction.x, direction.y);
                    }
                }
            }
            // The ball is consumed only when the cannon is unloaded; shots run on their own thread
            // so the 150 ms sleeps between them do not block the caller.
            if (obj.type.equals("CannonBall"))
                if (((CannonBall) obj).currState.equals(Item.State.taked))
                    if (!isLoaded) {
                        Utils.takeVibro();
                        GameManager.get().removeObject(obj);
                        JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, false);
                        GameManager.get().player.currItem = null;
                        GameManager.get().player.textureRegion = GameManager.get().player.walkT;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 1; i <= dupeCannonBall; i++) {
                                    shoot(1f);
                                    MyThread.sleep(150);
                                }
                            }
                        }).start();
                    }
        }

    }

    /**
     * The ball starts transparent, ghost and dropped at the cannon's center. After timeToFire *
     * timeFactor ms (2000 * 1f = 2000 by default) it fires along spriteRotation + 90, undoing
     * rotateCanon's -90, so it uses the facing at firing time, not at loading time.
     */
    public void shoot(final float timeFactor) {
        isLoaded = true;
        GameManager.get().cannon.canRotate = true;
        final CannonBall cannonBall = new CannonBall(getX(), getY());
        cannonBall.alpha = 0;
        cannonBall.solid = Solid.ghost;
        cannonBall.currState = Item.State.dropped;
        if (isMad) {
            cannonBall.textureRegion = cannonBall.goldTexture;
            cannonBall.isGold = true;
        }
        GameManager.get().addObject(cannonBall);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyThread.sleep((long) (timeToFire * timeFactor));
                rotationVector.setAngle(spriteRotation + 90);
                cannonBall.use(rotationVector);
                if (!isMad)
                    currentAnimation = shotAnimation;
                else
                    currentAnimation = madShotAnimation;
                // Cleared only after the shot, so a ball arriving during the delay is refused.
                isLoaded = false;
                SoundManager.play(SoundManager.get().cannonShot, .22f);
            }
        }).start();
    }
}
