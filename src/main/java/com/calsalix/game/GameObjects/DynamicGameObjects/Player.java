/*
 * Runs the player character on one device's ship screen. move() steers the velocity toward a
 * joystick-driven target with a fixed acceleration step each frame. draw() turns the sprite toward
 * targetRotation, advances the current animation, and draws afterimage trails, the sword, any
 * carried item and the immunity shield. Timed effects (dash, immunity, speed bonus, size bonuses,
 * hook reload) run on short-lived threads that sleep and count down public fields that the render
 * thread reads. The inner Hook class launches a grappling line that can cross the top edge to the
 * other device by network messages and hand a hooked item to the player. transferToScreen and
 * spawnOnOtherScreen move the player between devices.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.Animations.ThrowAnimation;
import com.calsalix.game.Animations.WalkAnimation;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Puddle;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SpeedBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.TakeOnAboard;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.SerializableObjects.SerializableGameObject;
import com.calsalix.game.SerializableObjects.SerializablePlayer;
import com.calsalix.game.utils.Angles;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.ArrayList;

/**
 * A soft-solid game object whose movement is driven by move() through MoveManager and whose
 * rendering happens in draw(); the Hook it owns is a separate object added to the game at
 * construction.
 */
public class Player extends DynamicGameObject {
    public float maxOffset;

    private float swordW, swordH;

    public float shieldW, shieldH;

    public float hp;

    private ArrayList<Trail> trails;
    private boolean trailsIsTurningOff;

    public boolean walkAnimFinish;

    /**
     * Angle in degrees the sprite should face; setSpriteRotation moves spriteRotation toward it by
     * at most 10 degrees per drawn frame, and Hook.start waits until the two are equal before
     * firing.
     */
    public float targetRotation = 0;
    private float spriteRotation = 0;

    /**
     * The *Const values are the base rates; speed and accel are the live ones, which
     * speedBonusEnable raises and later resets to the constants.
     */
    public float speedConst = 0.04f, speed = 0.04f;
    public float accelConst = 0.0075f, accel = 0.0075f;
    public boolean hookingNow = false;
    public Item currItem;

    public boolean isEnemy = false;
    public boolean inDeadZone; //флаг нахождения в мертвой зоне (например у выхода)

    public boolean inPuddle = false;
    public boolean immunity = false;
    public boolean onSpeed = false;
    public boolean smallBonus = false;
    public boolean bigBonus = false;
    public boolean inPortal; //true когда в портале
    public boolean readyToTake = true;
    public boolean isTakeOnAboardReturn;
    public boolean isTakeOnAboardTransfering;
    public boolean isTakeOnAboardWinner;
    public TextureRegion walkT, carryT, smallCarryT;
    private TextureRegion swordT;
    public TextureRegion shield;

    public Vector2 targetVel = new Vector2(0, 0);
    public float inPortalRotation = 0.f;
    /**
     * These timers are decremented by background threads in fixed millisecond steps, so other code
     * can read them to learn the remaining time or overwrite them to extend an effect.
     */
    public int smallBonusTimer; //таймер на умешьшение игрока
    public int bigBonusTimer;   // на увеличение (в мс)
    public int immunityTimer;   // на иммунитет
    public int onSpeedTimer;    // на ускорение

    public Hook hook;

    public CustomAnimation hookAnimation, walkAnimation;
    public ThrowAnimation throwAnimation;
    private int trailsQuantity = 5;
    private boolean trailsOn = false;
    private boolean inDeceleration = false;

    public Player(float x, float y) {
        super(x, y);

        // The scale factor is set before anything uses the size, because setScaleFactor derives
        // the collision radius and the sword dimensions from the resulting width.
        scaleFactor = 3;
        setScaleFactor(scaleFactor);

        solid = Solid.soft;

        // The hook starts at the player's position and is registered with GameManager at once; it
        // stays invisible (alpha 0) until Hook.start is called.
        hook = new Hook(this.getX(), this.getY());
        GameManager.get().addObject(hook);
        // ANIMATION
        hookAnimation = new CustomAnimation(0.01f, TextureManager.get().hookAnim, 4, 5, 17, false);

        // Walk frames come from two texture sets; the last argument is passed as true here but
        // false for the hook and throw animations.
        walkAnimation = new WalkAnimation(0.02f,
                TextureManager.get().texturesToTextureRegions(TextureManager.get().walkAnim1),
                TextureManager.get().texturesToTextureRegions(TextureManager.get().walkAnim2),
                true);

        throwAnimation = new ThrowAnimation(0.017f,
                TextureManager.get().texturesToTextureRegions(TextureManager.get().throwAnim), false);
    }

    public Player(float x, float y, boolean isEnemy) {
        this(x, y);
        this.isEnemy = isEnemy;
    }

    public float getSpriteRotation() {
        return spriteRotation;
    }

    /**
     * Turns spriteRotation toward targetRotation by a fixed 10 degrees per call, or snaps to it
     * once the remaining gap is smaller than that. While the hook is out the sprite keeps its
     * angle so the line stays aligned with the player.
     */
    private void setSpriteRotation() {
        if (hookingNow)
            return;
        float speedRotation = 10;
        targetRotation = Angles.normalize(targetRotation);
        spriteRotation = Angles.normalize(spriteRotation);

        if (spriteRotation == targetRotation)
            return;

        // The counter-clockwise gap picks the direction. Example: gap 350 means 10 degrees remain
        // the other way, which is not under 10, so it adds 10 and lands on the target next frame;
        // gap 5 snaps at once.
        float diff = Angles.distanceBtwAnglesOnCounterClockwise(spriteRotation, targetRotation);
        if (diff > 180) {
            if (360 - diff < speedRotation)
                spriteRotation = targetRotation;
            else
                spriteRotation = Angles.sumAngles(spriteRotation, speedRotation);
        } else {
            if (diff < speedRotation)
                spriteRotation = targetRotation;
            else
                spriteRotation = Angles.sumAngles(spriteRotation, -speedRotation);
        }
    }

    /**
     * The sword starts a seventh of the player's height in front of the center, along the facing
     * direction spriteRotation + 90 (at rotation 0 that is straight up). The end point adds swordH
     * along the same direction.
     */
    public float getSwordEndY() {
        float angleRad = (float) Math.toRadians(spriteRotation + 90);
        return getSwordY() + (float) (swordH * Math.sin(angleRad));
    }

    /**
     * Example at rotation 0 with height 70: the angle is 90 degrees, so the base Y is getY() + 10
     * and the base X equals getX().
     */
    public float getSwordY() {
        return getY() + (getHeight() / 7 * (float) Math.sin(Math.toRadians(spriteRotation + 90)));
    }

    public float getSwordEndX() {
        float angleRad = (float) Math.toRadians(spriteRotation + 90);
        return (float) (getSwordX() + swordH * Math.cos(angleRad));
    }

    public float getSwordX() {
        return getX() + (getHeight() / 7 * (float) Math.cos(Math.toRadians(spriteRotation + 90)));
    }

    /**
     * Each trail counts frames down. When a trail reaches zero it jumps to the player's current
     * pose and restarts from framesBetweenAppearances. Its alpha is the remaining fraction times
     * 0.5, so a freshly placed trail shows at 0.45 and fades by 0.05 per frame.
     */
    private void trailsUpdate() {
        for (int i = trails.size() - 1; i >= 0; i--) {
            Trail trail = trails.get(i);
            if (trail.framesBeforeAppearance <= 0) {
                trail.x = getX();
                trail.y = getY();
                trail.spriteRotation = spriteRotation;
                trail.framesBeforeAppearance = Trail.framesBetweenAppearances;
            }
            trail.framesBeforeAppearance--;
            trail.alpha = (trail.framesBeforeAppearance * 0.5f / Trail.framesBetweenAppearances);

            // While turning off, each trail is hidden once it has faded to zero. Index 0 is
            // handled last in this reverse loop, so when it goes dark the whole trail effect is
            // shut down.
            if (trailsIsTurningOff && trail.alpha <= 0) {
                trail.active = false;
                if (i == 0) {
                    trailsOn = false;
                    trailsIsTurningOff = false;
                }
            }
            if (!trailsIsTurningOff)
                trail.active = true;

        }

    }

    /**
     * Builds trailsQuantity + 1 trails parked off-screen at -999. Their start counters are i * 10
     * / 5 for i = 5 down to 0, so they are 10, 8, 6, 4, 2 and 0, and a new afterimage appears
     * every two frames.
     */
    public void trailsOn() {
        trails = new ArrayList<>();
        for (int i = trailsQuantity; i >= 0; i--) {
            trails.add(new Trail(-999, -999, 0, 0, i * Trail.framesBetweenAppearances / trailsQuantity));
        }
        trailsOn = true;
        trailsIsTurningOff = false;
    }

    /**
     * Only flags a gradual shutdown; trailsUpdate clears trailsOn after the existing trails have
     * faded.
     */
    public void trailsOff() {
        trailsIsTurningOff = true;
    }

    /**
     * Rendering also advances state: the rotation step, animation time and trail counters all move
     * once per drawn frame, so their speed follows the frame rate.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Inside a portal the sprite takes the portal's rotation directly instead of turning
        // gradually.
        if (inPortal)
            spriteRotation = inPortalRotation;
        else
            setSpriteRotation();

        //   ANIMATION
        if (currentAnimation != null) {
            currentAnimation.update(Gdx.graphics.getDeltaTime());
            textureRegion = currentAnimation.getKeyFrame();

            // A finished animation is cleared, except throwAnimation, which stays on its last
            // frame. A walk animation ends only when move() has set walkAnimFinish and the mode is
            // NORMAL; the player then returns to the standing texture.
            if (currentAnimation.isAnimationFinished()) {
                if (walkAnimFinish &&
                        currentAnimation == walkAnimation &&
                        currentAnimation.getPlayMode().equals(Animation.PlayMode.NORMAL)) {
                    // Player texture setting after stop
                    textureRegion = walkT;
                    walkAnimFinish = false;
                    currentAnimation.reset();
                    currentAnimation = null;
                } else if (currentAnimation != throwAnimation) {
                    textureRegion = currentAnimation.getKeyFrame();
                    currentAnimation.reset();
                    currentAnimation = null;
                }
            }
        }

        // На 16-м кадре обратной анимации хука показываем 15-й
        if (currentAnimation == hookAnimation && currentAnimation.getPlayMode().equals(Animation.PlayMode.REVERSED))
            if (currentAnimation.getKeyFrameIndex() == 16)
                textureRegion = (TextureRegion) currentAnimation.getKeyFrames()[15];

        // Nothing is drawn at zero alpha. The same Color object is changed and pushed to the batch
        // before each layer, and is set back to 1 at the end so later actors are not tinted.
        if (alpha > 0) {
            // Установка альфы
            Color color = getColor();
            color.a = alpha;
            batch.setColor(color);

            if (trailsOn) {
                trailsUpdate();

                // Each active trail draws the current animation frame, not the frame from when it
                // was placed, at its stored position and rotation and with its own fading alpha.
                for (int i = trails.size() - 1; i >= 0; i--) {
                    Trail trail = trails.get(i);
                    if (trail.active) {
                        color.a = trail.alpha;
                        batch.setColor(color);

                        batch.draw(textureRegion, trail.x - getWidth() / 2, trail.y - getHeight() / 2,
                                getWidth() / 2, getHeight() / 2, getWidth(), getHeight(),
                                1, 1, trail.spriteRotation);

                        color.a = 1;
                        batch.setColor(color);
                    }
                }
            }

            // Спрайт игрока
            batch.draw(textureRegion,
                    getX() - getWidth() / 2, getY() - getHeight() / 2,
                    getWidth() / 2, getHeight() / 2, getWidth(),
                    getHeight(), 1, 1, spriteRotation);

            // Спрайт меча
            if (GameManager.get().enemyOnScreen) {
                // Draws the sword with its corner at the origin, so the corner is moved half the
                // sword width sideways from getSwordX/getSwordY. Example at rotation 0: x = getX()
                // - swordW / 2 and y = getY() + height / 7, so the blade is centered and points
                // up. The sword only appears while the opponent is on this screen.
                batch.draw(swordT,
                        (getX() + -swordW / 2 * (float) Math.sin(Math.toRadians(spriteRotation + 90)) +
                                getHeight() / 7 * (float) Math.cos(Math.toRadians(spriteRotation + 90))),
                        (getY() + -swordW / 2 * (float) -Math.cos(Math.toRadians(spriteRotation + 90)) +
                                getHeight() / 7 * (float) Math.sin(Math.toRadians(spriteRotation + 90))),
                        0, 0,
                        swordW, swordH,
                        1, 1,
                        spriteRotation);
            }

            // Спрайт переносимого предмета
            if (currItem != null)
                try {
                    // During a throw the item slides outward as the frames advance: addHeight
                    // grows linearly with the frame index. Example: height 70, 10 frames, frame 5
                    // gives (10 - 0.7) / 10 * 5 = 4.65 beyond the item's radius. A SimpleBomb uses
                    // a ninth of the height instead of a seventh.
                    if (currentAnimation == throwAnimation) {
                        float addHeight;

                        // Перемещение предмета прямо с конца меча(с учетом погрешности)
                        if (!currItem.type.equals("SimpleBomb"))
                            addHeight = (getHeight() / 7 - getHeight() * 0.01f) /
                                    throwAnimation.getKeyFrames().length *
                                    throwAnimation.getKeyFrameIndex();
                        else
                            addHeight = (getHeight() / 9 - getHeight() * 0.01f) /
                                    throwAnimation.getKeyFrames().length *
                                    throwAnimation.getKeyFrameIndex();

                        // sin(-rotation) and cos(-rotation) give the facing unit vector, which is
                        // (0, 1) at rotation 0, so the item sits directly in front of the player.
                        currItem.setPosition(
                                getX() + (currItem.radius + addHeight) * (float) Math.sin(Math.toRadians(-spriteRotation)),
                                getY() + (currItem.radius + addHeight) * (float) Math.cos(Math.toRadians(-spriteRotation))
                        );
                    } else
                        // Обычное перемещение предмета относительно меча
                        if (!currItem.type.equals("SimpleBomb"))
                            currItem.setPosition(
                                    getX() + (getHeight() / 7 + currItem.radius) * (float) Math.sin(Math.toRadians(-spriteRotation)),
                                    getY() + (getHeight() / 7 + currItem.radius) * (float) Math.cos(Math.toRadians(-spriteRotation))
                            );
                        else
                            currItem.setPosition(
                                    getX() + (getHeight() / 9 + currItem.radius) * (float) Math.sin(Math.toRadians(-spriteRotation)),
                                    getY() + (getHeight() / 9 + currItem.radius) * (float) Math.cos(Math.toRadians(-spriteRotation))
                            );
                    // Every carried item except a CannonBall turns with the player.
                    if (!currItem.type.equals("CannonBall"))
                        currItem.spriteRotation = spriteRotation;

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            // Если иммунитет - доавить щит к игроку
            if (immunity) {
                // The shield diameter uses the same 0.25892857 width ratio that setScaleFactor
                // applies to the collision radius, doubled.
                shieldW = getWidth() * 0.25892857f * 2;
                shieldH = shieldW;
                Color c = getColor();
                c.a = alpha * 0.75f;
                batch.setColor(color);

                batch.draw(shield,
                        getX() - shieldW / 2, getY() - shieldH / 2,
                        shieldW, shieldH);

                c.a = 1;
                batch.setColor(c);
            }

            // сброс цвета
            color.a = 1;
            batch.setColor(color);

            Gdx.app.log("player", getX() + " " + getY());

        }
    }

    /**
     * Own and enemy players get different texture sets. The sword and shield textures are shared,
     * and the player starts out showing the walking texture.
     */
    @Override       // Подготовка текстур
    public void initTextureRegion() {
        if (!isEnemy) {
            walkT = new TextureRegion(TextureManager.get().playerWalkT);
            carryT = new TextureRegion(TextureManager.get().playerCarryT);
            smallCarryT = new TextureRegion(TextureManager.get().playerSmallCarryT);
        } else {
            walkT = new TextureRegion(TextureManager.get().enemyPlayerWalkT);
            carryT = new TextureRegion(TextureManager.get().enemyPlayerCarryT);
            smallCarryT = new TextureRegion(TextureManager.get().enemyPlayerSmallCarryT);
        }
        textureRegion = walkT;
        swordT = new TextureRegion(TextureManager.get().swordT);
        shield = new TextureRegion(TextureManager.get().shieldT);
    }

    /**
     * After the base class sets the size, the collision radius is shrunk by 0.25892857. The sword
     * is 10% of the player width, and its height keeps the texture's aspect ratio: width 100 and a
     * 20x200 region give swordW 10 and swordH 100.
     */
    @Override
    public void setScaleFactor(float scaleFactor) {
        super.setScaleFactor(scaleFactor);
        radius = (float) (radius * 0.25892857);
        swordW = getWidth() * 0.1f;
        swordH = (swordW) / swordT.getRegionWidth() * swordT.getRegionHeight();
    }

    /**
     * Recomputes only the sword size from the current width, leaving the radius alone.
     */
    public void changeSwordSize() {
        swordW = getWidth() * 0.1f;
        swordH = (swordW) / swordT.getRegionWidth() * swordT.getRegionHeight();
    }

    /**
     * The throw's wind-up frame is adjusted only while the throw is still preparing; later calls
     * have no effect.
     */
    public void setBackSwing(Vector2 vOffsetPosition, float circleRadius) {
        if (throwAnimation.currState.equals(ThrowAnimation.State.preparing))
            throwAnimation.setMaxFrame(vOffsetPosition, circleRadius);
    }

    /**
     * The joystick offset is scaled by the ship's standard width times the current speed. Walk
     * frames get shorter as the stick is pushed further: offset length 0.5 gives 0.034 s per
     * frame. Frame speed only changes when both components are non-zero. In a puddle the duration
     * is also divided by Puddle.slowdown.
     */
    public void setTargetVelByOffsetPosition(Vector2 position) {
        targetVel.set(new Vector2(position).scl(Ship.widthStandard * speed));

        if (currentAnimation == walkAnimation && position.x != 0 && position.y != 0) {
            walkAnimation.setFrameDuration(0.017f / position.len());
            if (inPuddle)
                walkAnimation.setFrameDuration(walkAnimation.getFrameDuration() / Puddle.slowdown);
        }
    }

    /**
     * Runs once per movement tick while this player is in MoveManager. It moves by last tick's
     * velocity first and then works out the next velocity, so a change of target takes effect one
     * tick later.
     */
    @Override
    public void move() {
        // A visible hook (alpha above 0) freezes the player entirely.
        if (hook.alpha == 0) {   // Пока хук выпущен, игрок не двигается
            // Starts walking only when the opponent is off-screen, the player is outside the dead
            // zone, holds nothing, is already moving and has a target velocity.
            if (currentAnimation != walkAnimation            // Воспроизводится ли анимация идущего человека
                    && !GameManager.get().enemyOnScreen
                    && !inDeadZone                       // Находится ли игрок не на выходе
                    && currItem == null                  // Человек не держит предмет в руках
                    && (getVelocity().x != 0 || getVelocity().y != 0) // Движется ли человек относительно своей оси
                    && (targetVel.x != 0 || targetVel.y != 0)         // Есть ли целевая скорость
                    )
                currentAnimation = walkAnimation;              // то устанавливаем анимацию идущего человека
            // Being fully stopped asks draw() to end the walk animation once its current cycle
            // finishes.
            if (getVelocity().x == 0 && getVelocity().y == 0
                    && currentAnimation == walkAnimation)
                walkAnimFinish = true;                            // Для завершения анимации
            moveBy(getVelocity().x, getVelocity().y);             // использование предыдущей скорости объекта
            float velocityX = getVelocity().x + getAccel().x;   // нынешняя скорость по x
            float velocityY = getVelocity().y + getAccel().y;   // нынешняя скорость по y
            if (!(targetVel.x == 0 && targetVel.y == 0)) {        // если целевая скорость не нулевая
                inDeceleration = false;

                // If the next speed would pass the target speed, acceleration is turned against
                // the current velocity to brake. When the target is slower than a single
                // acceleration step, the velocity is set straight to the target, so braking cannot
                // overshoot back and forth around a small target. Otherwise acceleration points
                // along the target at a fixed magnitude of accel times the standard width.
                if (Utils.sqr(velocityX) + Utils.sqr(velocityY)
                        > Utils.sqr(targetVel.x) + Utils.sqr(targetVel.y)
                        )
                    if (Utils.sqr(accel * Ship.widthStandard)
                            > Utils.sqr(targetVel.x) + Utils.sqr(targetVel.y)) {
                        setAccel(new Vector2(0, 0));
                        velocityX = targetVel.x;
                        velocityY = targetVel.y;
                    } else
                        setAccel(new Vector2(getVelocity()).scl(-1f).setLength(accel * Ship.widthStandard));
                else
                    setAccel(new Vector2(targetVel).setLength(accel * Ship.widthStandard));
            } else {
                // With no target, a braking acceleration opposite the velocity is fixed once when
                // braking starts; inDeceleration keeps it from being recomputed each tick.
                if (getVelocity().x != 0 || getVelocity().y != 0) {
                    if (!inDeceleration) {
                        setAccel(new Vector2(getVelocity()).scl(-1f).setLength(accel * Ship.widthStandard));
                        inDeceleration = true;
                    }
                    // Stops dead as soon as either velocity component would change sign, so
                    // braking never pushes the player backwards.
                    if ((getVelocity().y > 0 && velocityY <= 0)
                            || (getVelocity().y < 0 && velocityY >= 0)
                            || (getVelocity().x > 0 && velocityX <= 0)
                            || (getVelocity().x < 0 && velocityX >= 0)) {
                        velocityX = velocityY = 0;
                        setAccel(new Vector2(0, 0));
                        inDeceleration = false;
                    }
                }
            }
            // The puddle slowdown applies only to this tick; inPuddle is cleared here and must be
            // set again on each tick the player stays in a puddle.
            if (inPuddle) {
                velocityX *= Puddle.slowdown;
                velocityY *= Puddle.slowdown;
                inPuddle = false;
            }
            setVelocity(new Vector2(velocityX, velocityY));
        }
    }

    @Override
    public SerializableGameObject serialize() {
        return new SerializablePlayer(this);
    }

    /**
     * After the base transfer, the on-screen flag for this side is cleared, and any carried item
     * is removed from both the game and the movement manager, with the player's reference to it
     * dropped.
     */
    @Override
    public void transferToScreen() {
        super.transferToScreen();

        if (!isEnemy)
            GameManager.get().playerOnScreen = false;
        else
            GameManager.get().enemyOnScreen = false;

        if (currItem != null) {
            GameManager.get().removeObject(currItem);
            MoveManager.get().remove(currItem);
            currItem = null;
        }
    }


    /**
     * Registers the arriving player as GameManager.player or enemyPlayer. The take-on-aboard
     * branches then handle a player carried onto the other ship, or that player's return.
     */
    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();

        if (currItem != null)
            GameManager.get().addObject(currItem);

        if (isEnemy) {
            GameManager.get().enemyPlayer = this;
            if (!isTakeOnAboardTransfering)
                GameManager.get().enemyOnScreen = true;
        } else {
            GameManager.get().player = this;
            GameManager.get().playerOnScreen = true;
        }
        // During a take-on-aboard transfer the opponent is removed, and a TakeOnAboard object is
        // spawned at the vertical middle of the ship, on the side away from the local player: left
        // border plus radius when the player is on the right half of the screen, otherwise right
        // border minus radius.
        if (isTakeOnAboardTransfering) {
            GameManager.get().removeObject(GameManager.get().enemyPlayer);
            MoveManager.get().remove(GameManager.get().enemyPlayer);
            Player player = GameManager.get().player;
            float y = Ship.borderDown + (Ship.borderTop - Ship.borderDown) / 2;
            float x;
            if (player.getX() > Gdx.graphics.getWidth() / 2f)
                x = Ship.borderLeft + player.radius;
            else
                x = Ship.borderRight - player.radius;
            TakeOnAboard takeOnAboard = new TakeOnAboard(0, 0);
            takeOnAboard.spawn(x, y);
            isTakeOnAboardTransfering = false;
        }
        // On return the local player is removed and respawned. A loser leaves up to 5 coins on the
        // side of the ship opposite where it arrived. Example: with 3 coins on the ship the Money
        // is worth 3, it is added because the count was above 0, and the ship drops to 0.
        if (isTakeOnAboardReturn) {
            GameManager.get().removeObject(GameManager.get().player);
            GameManager.get().spawnPlayer(!isTakeOnAboardWinner);
            if (!isTakeOnAboardWinner) {
                float x;
                if (getX() >= Ship.borderLeft + GameManager.get().ship.getWidth() / 2)
                    x = Ship.borderLeft + GameManager.get().ship.getWidth() * 0.1f;
                else
                    x = Ship.borderRight - GameManager.get().ship.getWidth() * 0.1f;
                Money money = new Money(x, getY(), Math.min(Ship.getMoney(), 5));
                if (Ship.getMoney() > 0)
                    GameManager.get().addObject(money);
                Ship.changeMoney(-money.value);
            }
            isTakeOnAboardWinner = false;

            // Bonuses that were running are restarted with whatever time their timers still hold.
            if (onSpeed)
                speedBonusEnable(onSpeedTimer);

            // Halves the scale, counts smallBonusTimer down in 20 ms sleeps (1000 ms takes 50
            // steps), then restores the scale that was saved.
            if (smallBonus) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        float scaleFactor = getScaleFactor();
                        setScaleFactor(scaleFactor / 2);
                        for (int i = smallBonusTimer; i > 0; i -= 20) {
                            smallBonusTimer -= 20;
                            MyThread.sleep(20);
                        }
                        setScaleFactor(scaleFactor);
                        smallBonus = false;
                    }
                }).start();
            }

            // Works like the small bonus, but scales up by 1.3 for the time left in bigBonusTimer.
            if (bigBonus) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        float scaleFactor = getScaleFactor();
                        setScaleFactor(scaleFactor * 1.3f);
                        for (int i = bigBonusTimer; i > 0; i -= 20) {
                            bigBonusTimer -= 20;
                            MyThread.sleep(20);
                        }
                        setScaleFactor(scaleFactor);
                        bigBonus = false;
                    }
                }).start();
            }

            isTakeOnAboardReturn = false;
        }
    }

    /**
     * A dash happens only while this player is in the movement manager, which excludes the time
     * the hook is out. It sets the velocity to 4.65 times the normal top speed along the stick
     * direction; move() then brakes it back toward the target. Trails show for 250 ms, or stay on
     * while a speed bonus keeps them.
     */
    public void dash(final Vector2 offsetPosition) {
        if (MoveManager.get().arr.contains(this))
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SoundManager.play(SoundManager.get().dash, 1);
                    setVelocity(new Vector2(offsetPosition).
                            setLength(speed * Ship.widthStandard * 4.65f));
                    if (!trailsOn && !trailsIsTurningOff) {
                        trailsOn();
                        MyThread.sleep(250);
                        if (!onSpeed)
                            trailsOff();
                    }
                }
            }).start();
    }

    /**
     * Counts immunityTimer down in 100 ms sleeps, so the duration is rounded up to a multiple of
     * 100: 250 ms runs three steps, or 300 ms. Raising immunityTimer from elsewhere extends the
     * shield.
     */
    public void immunityEnable(final long timeMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                immunity = true;
                immunityTimer = (int) timeMs;
                while (immunityTimer > 0) {
                    MyThread.sleep(100);
                    immunityTimer -= 100;
                }
                immunity = false;
            }
        }).start();
    }

    /**
     * For the local player this cuts hook and dash reload times to a third; for the enemy copy it
     * sends a network message. Speed is multiplied by SpeedBonus.speedUp and acceleration by twice
     * that, so the new top speed is reached in about the same number of ticks.
     */
    public void speedBonusEnable(final long timeMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onSpeed = true;
                onSpeedTimer = (int) timeMs;
                if (isEnemy)
                    NetworkManager.get().sendGameObject("speedBonusEnable");
                else {
                    GameManager.get().joyStickHit.currHookReloadTimeConst = GameManager.get().joyStickHit.hookReloadTimeConst / 3;
                    GameManager.get().joyStick.currDashReloadTimeConst = GameManager.get().joyStick.dashReloadTimeConst / 3;
                }
                trailsOn();
                speed = SpeedBonus.speedUp * speedConst;
                accel = SpeedBonus.speedUp * 2 * accelConst;
                while (onSpeedTimer > 0) {
                    MyThread.sleep(100);
                    onSpeedTimer -= 100;
                }
                trailsOff();
                if (isEnemy)
                    NetworkManager.get().sendGameObject("speedBonusDisable");
                else {
                    GameManager.get().joyStickHit.currHookReloadTimeConst = GameManager.get().joyStickHit.hookReloadTimeConst;
                    GameManager.get().joyStick.currDashReloadTimeConst = GameManager.get().joyStick.dashReloadTimeConst;
                }
                speed = speedConst;
                accel = accelConst;
                onSpeed = false;
            }
        }).start();
    }

    /**
     * The grappling line belongs to the enclosing Player. Its actor height is the current line
     * length, which grows by velocity times pixels per centimeter on each drawn frame. An instance
     * with isOtherHook set is the copy shown on the receiving device for a hook fired on the other
     * one.
     */
    public class Hook extends GameObject {
        float speedConst = 0.1f;
        public float velocity, angleRad;
        public float stickX, stickY;
        float hookRadius, hookWidth;
        public float hookHeight;
        TextureRegion hook, stick;
        public Item itemInHook;
        boolean isOtherHook;
        public boolean isStop = false;
        public boolean isLaunching, isReloading, isEnemy, isReturned;
        public boolean existsOtherHook;

        /**
         * Set by stop() while waiting for the peer device to acknowledge, so a transfer requested
         * in the meantime retracts instead of spawning a remote copy.
         */
        public boolean stoppingNow; // флаг чтобы хук не подключался к другому хуку

        Hook(float x, float y) {
            super(x, y);

            // setScaleFactor reads the hook texture region, so the texture must already be loaded
            // when the constructor reaches this line.
            setScaleFactor(0.66f);
            stickX = Player.this.getX();
            stickY = Player.this.getY();

            radius = hookWidth < hookHeight ? hookWidth / 2 : hookHeight / 2;
            alpha = 0;
        }

        @Override
        public void initTextureRegion() {
            hook = new TextureRegion(TextureManager.get().hookT);
            stick = new TextureRegion(TextureManager.get().hookstickT);
        }

        /**
         * Head width is a fraction of the ship's standard width, and its height keeps the texture
         * aspect. The actor width (4 * scale) is the line thickness, and its height starts at 1 as
         * the line length.
         */
        @Override
        public void setScaleFactor(float scaleFactor) {
            hookWidth = Ship.widthStandard * scaleFactor;
            hookHeight = hookWidth / hook.getRegionWidth() * hook.getRegionHeight();
            hookRadius = hookWidth < hookHeight ? hookWidth / 2 : hookHeight / 2;
            setWidth(4 * scaleFactor);
            setHeight(1);
        }

        /**
         * Each visible frame places the head at the end of the line, moves the line forward,
         * carries any hooked item, and checks for full retraction, crossing the top edge, or
         * leaving the playfield.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Рисуем только видимый хук
            if (alpha > 0) {
                // The head's corner is the line end, shifted sideways by a third of the head width
                // along the perpendicular (-sin, cos) of the launch angle.
                float hookX = (float) (stickX + getHeight() * Math.cos(angleRad) + hookWidth * 0.33f * -Math.sin(angleRad));
                float hookY = (float) (stickY + getHeight() * Math.sin(angleRad) + hookWidth * 0.33f * Math.cos(angleRad));

                // The actor position is the far tip of the head, one head height beyond its
                // corner; hooked items are pinned to this same point.
                setPosition((float) (hookX + hookHeight * Math.cos(angleRad)), (float) (hookY + hookHeight * Math.sin(angleRad)));
                batch.draw(stick, stickX, stickY,
                        0, 0,
                        getWidth(), getHeight(),
                        1, 1,
                        spriteRotation);

                batch.draw(hook, hookX, hookY,
                        0, 0,
                        hookWidth, hookHeight, 1, 1, spriteRotation);

                setHeight(getHeight() + velocity * Gdx.graphics.getPpcX());

                Gdx.app.log("hook", "" + velocity);

                if (itemInHook != null) {
                    itemInHook.setPosition((float) (hookX + hookHeight * Math.cos(angleRad)),
                            (float) (hookY + hookHeight * Math.sin(angleRad)));
                    itemInHook.isTransfering = true;
                }

                // A length of zero or less means the line is fully back. A remote copy hands
                // control back to its origin. A local hook records usage statistics, frees the
                // player, and passes any hooked item to the player at the usual carry position.
                if (getHeight() <= 0) {
                    Gdx.app.log("hook", "height < 0");
                    isStop = false;
                    alpha = 0;
                    velocity = 0;
                    setX(stickX);
                    setY(stickY);

                    if (isOtherHook) {
                        if (existsOtherHook) {
                            Gdx.app.log("hook", "transf to screen1");
                            transferToScreen();
                        }
                        existsOtherHook = false;
                    } else {
                        StatisticManager.get().hookUses++;
                        hookingNow = false;
                        Player.this.solid = Solid.soft;

                        if (itemInHook != null)
                            StatisticManager.get().hookSuccess++;
                    }

                    if (itemInHook != null) {
                        if (isOtherHook)
                            GameManager.get().removeObject(itemInHook);
                        else {
                            itemInHook.currState = Item.State.dropped;
                            itemInHook.solid = Solid.soft;
                            itemInHook.isTransfering = false;
                            itemInHook.take(Player.this);
                            itemInHook.setPosition(
                                    Player.this.getX() + (Player.this.getHeight() / 7 + itemInHook.radius)
                                            * (float) Math.sin(Math.toRadians(-Player.this.getSpriteRotation())),
                                    Player.this.getY() + (Player.this.getHeight() / 7 + itemInHook.radius)
                                            * (float) Math.cos(Math.toRadians(-Player.this.getSpriteRotation()))
                            );
                        }
                    }

                    itemInHook = null;
                    isReturned = false;

                    // Plays the hook animation in reverse. A thread then waits until draw() clears
                    // the finished animation, restores the idle or carrying texture, and puts the
                    // player back into the movement manager.
                    if (!isOtherHook) {
                        Player.this.currentAnimation = hookAnimation;
                        Player.this.currentAnimation.setPlayMode(Animation.PlayMode.REVERSED);
                        Player.this.currentAnimation.reset();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (Player.this.currentAnimation == hookAnimation)
                                    Gdx.app.log("kal", "check1");
                                if (currItem == null)
                                    Player.this.textureRegion = walkT;
                                else
                                    Player.this.textureRegion = currItem instanceof CannonBall ? smallCarryT : carryT;
                                if (!isEnemy)
                                    MoveManager.get().add(GameManager.get().player);
                                else
                                    MoveManager.get().add(GameManager.get().enemyPlayer);
                            }
                        }).start();
                    }

                    // Reload countdown. For the local player it steps the joystick's reloadTime by
                    // 100 ms. If the reload constant drops mid-countdown, for example from 3000 to
                    // 1000 after 500 ms, both the remaining time and the loop bound shrink by
                    // 2000, so the reload ends at 1000 ms.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Устанавливаем возможность запустить хук опять
                            if (!isOtherHook) {
                                isReloading = true;
                                if (!Player.this.isEnemy) {
                                    GameManager.get().joyStickHit.isReloadingHook = true;
                                    GameManager.get().joyStickHit.reloadTime = GameManager.get().joyStickHit.currHookReloadTimeConst;
                                    int time = GameManager.get().joyStickHit.currHookReloadTimeConst;
                                    for (int i = 0; i < time; i += 100) {
                                        MyThread.sleep(100);
                                        GameManager.get().joyStickHit.reloadTime -= 100;
                                        if (GameManager.get().joyStickHit.currHookReloadTimeConst < time) {
                                            GameManager.get().joyStickHit.reloadTime
                                                    -= time - GameManager.get().joyStickHit.currHookReloadTimeConst;
                                            time -= time - GameManager.get().joyStickHit.currHookReloadTimeConst;
                                        }
                                    }
                                } else {
                                    // The enemy copy reports reload start and end over the
                                    // network, waiting the local reload constant in between.
                                    NetworkManager.get().sendGameObject("ReloadHook");
                                    MyThread.sleep(GameManager.get().joyStickHit.currHookReloadTimeConst);
                                }
                                isReloading = false;
                                if (!Player.this.isEnemy) {
                                    GameManager.get().joyStickHit.isReloadingHook = false;
                                } else {
                                    NetworkManager.get().sendGameObject("ReloadHookStop");
                                }
                            }
                        }
                    }).start();
                }

                // Once the whole head, including its sideways corner, is past the top of the
                // screen, a local hook that has not yet been handed over is sent to the other
                // device.
                if (hookY + hookHeight * Math.sin(angleRad) >= Gdx.graphics.getHeight()) {
                    if (hookY + hookHeight * Math.sin(angleRad) + hookWidth * -Math.cos(angleRad) >=
                            Gdx.graphics.getHeight())
                        if (!existsOtherHook && !isReturned && !isOtherHook) {
                            Gdx.app.log("hook", "transf to screen2");
                            transferToScreen();
                        }
                }

                // A retracting remote copy whose head has gone back past its top edge returns
                // itself, and any hooked item, to the origin device.
                if (isOtherHook) {              //хук пришёл с другого экрана
                    if (hookY >= Gdx.graphics.getHeight())
                        if (hookY + hookWidth * -Math.cos(angleRad) >= Gdx.graphics.getHeight())
                            if (isStop) {
                                Gdx.app.log("hook", "transf to screen3");

                                if (itemInHook != null)
                                    itemInHook.transferToScreen();
                                transferToScreen();
                                if (itemInHook != null && !isOtherHook) {
                                    itemInHook.currState = Item.State.dropped;
                                    itemInHook.solid = Solid.soft;
                                    itemInHook.take(Player.this);
                                }
                                isReturned = false;
                                isStop = false;
                            }
                }

                // The local hook stops and waits at the top edge (isReturned) while the remote
                // copy travels; the remote side drives it afterwards.
                if (hookY >= Gdx.graphics.getHeight()) {
                    if (hookY + hookWidth * -Math.cos(angleRad) >= Gdx.graphics.getHeight())
                        if (!isOtherHook && !isReturned) {
                            velocity = 0;
                            isReturned = true;
                        }
                }

                // On the larger screen the side limit is this screen's width. Otherwise the limit
                // is the other device's width in centimeters converted to local pixels, and that
                // check applies only when the width is known, that is, positive.
                boolean isOutBorderX;
                if (GameManager.gameLauncher.isLargerScreen)
                    isOutBorderX = (hookX - radius > Gdx.graphics.getWidth())
                            || (radius + hookX < 0);
                else
                    isOutBorderX = ((hookX - radius > GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX())
                            || (radius + hookX < 0))
                            && GameManager.gameLauncher.otherCentimeterWidth * Gdx.graphics.getPpcX() > 0;

                // Leaving through the bottom or a side retracts the hook. A local hook also resets
                // the joystick button and vibrates; a remote copy tells the peer its button should
                // stop.
                if (hookY < 0 || isOutBorderX) {
                    if (!isOtherHook) {
                        GameManager.get().joyStickHit.setWidth(JoyStickHit.originWidth);
                        GameManager.get().joyStickHit.setHeight(JoyStickHit.originWidth);
                        GameManager.get().joyStickHit.hookMoving = false;
                        Utils.takeVibro();
                    } else
                        NetworkManager.get().sendGameObject("HookMovingBtnStop");
                    stop();
                }
            }
        }

        /**
         * Ignored while reloading. Otherwise the player becomes heavy and stationary and leaves
         * the movement manager. A thread waits for the sprite to finish turning, plays the hook
         * animation up to frame 16, and then launches the line along the given direction.
         */
        public void start(Vector2 vector2) {
            if (!isReloading) {
                isLaunching = true;
                Player.this.solid = Solid.heavy;
                if (!Player.this.isEnemy) {
                    MoveManager.get().remove(GameManager.get().player);
                } else {
                    MoveManager.get().remove(GameManager.get().enemyPlayer);
                }
                setTargetVelByOffsetPosition(new Vector2(0, 0));
                Player.this.setVelocity(new Vector2(0, 0));
                final Vector2 temp = new Vector2(vector2);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 16 ms for the sprite to finish turning. It gives up if the
                        // game is destroyed, which would otherwise leave this thread waiting
                        // forever.
                        while (Player.this.targetRotation != Player.this.getSpriteRotation()
                                && !GameManager.get().destroyed) {
                            MyThread.sleep(16);
                        }
                        if (GameManager.get().destroyed) {
                            return;
                        }

                        isLaunching = false;
                        hookingNow = true;

                        if (currItem != null)
                            currItem.drop();

                        Player.this.currentAnimation = hookAnimation;
                        Player.this.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);

                        try {
                            while (Player.this.currentAnimation == hookAnimation
                                    && Player.this.currentAnimation.getKeyFrameIndex() != 16)
                                Gdx.app.log("kal", "check2");
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        Utils.dropVibro();

                        // The line starts in front of the player, at 0.16785714 of its height
                        // along the facing direction.
                        stickX = Player.this.getX() + Player.this.getHeight() * 0.16785714f *
                                (float) Math.sin(Math.toRadians(-Player.this.spriteRotation));
                        stickY = Player.this.getY() + Player.this.getHeight() * 0.16785714f *
                                (float) Math.cos(Math.toRadians(-Player.this.spriteRotation));
                        isEnemy = Player.this.isEnemy;

                        // Rotation is the launch angle minus 90 because the line and head textures
                        // point up at rotation 0.
                        spriteRotation = temp.angle() - 90;

                        Gdx.app.log("vector", temp.toString());
                        angleRad = temp.angleRad();

                        alpha = 1;
                        Gdx.app.log("kek", "hook start");

                        velocity = speedConst;
                        GameManager.get().joyStickHit.hookMoving = true;

                        // Watchdog: if the hook is still visible after 7000 ms, counted in 20 ms
                        // steps so the timer hits exactly 7000, it is destroyed and the player is
                        // released as in a normal retraction.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int timer = 0;
                                while ((alpha != 0 && timer < 7000)) {
                                    timer += 20;
                                    MyThread.sleep(20);
                                    Gdx.app.log("lol", "freeze cycle");
                                }
                                Gdx.app.log("lol", "freeze");
                                if (timer == 7000) {
                                    GameManager.get().joyStickHit.hookMoving = false;
                                    destroy();
                                    hookingNow = false;
                                    Player.this.solid = Solid.soft;
                                    if (currItem == null)
                                        Player.this.textureRegion = walkT;
                                    else
                                        Player.this.textureRegion = currItem instanceof CannonBall ? smallCarryT : carryT;

                                    if (!isEnemy)
                                        MoveManager.get().add(GameManager.get().player);
                                    else
                                        MoveManager.get().add(GameManager.get().enemyPlayer);
                                    Gdx.app.log("lol", "freeze destroy");
                                }
                            }
                        }).start();
                    }
                }).start();
            }
        }

        /**
         * If a remote copy exists, the peer is asked to stop it and stoppingNow stays set until
         * that happens. Otherwise the line starts retracting at the launch speed.
         */
        public void stop() {
            stoppingNow = true;

            if (!isOtherHook && existsOtherHook) {
                Gdx.app.log("hook", "send hook stop");
                NetworkManager.get().sendGameObject("HookStop");
            } else {
                Gdx.app.log("hook", "hook stop");
                isStop = true;                      //хук начал возвращаться
                velocity = -speedConst;
                stoppingNow = false;
            }
        }

        @Override
        public void transferToScreen() {
            // A pending stop wins over a transfer, so the hook reverses at the edge instead of
            // crossing.
            if (stoppingNow) {
                Gdx.app.log("hook", "stopping now return");
                isStop = true;
                velocity = -speedConst;
                return;
            }
            if (!isOtherHook) {
                existsOtherHook = true;

                Gdx.app.log("hook", "hook transf");
                // Solves the head-position formula for the line length at which the head meets the
                // top edge, then derives the tip X there. Example at 90 degrees with stickY 100 on
                // a 1000 px screen: cos is 0, so the length is 900 and the tip X is stickX - 0.33
                // * hookWidth.
                float hookY = (float) (stickY + getHeight() * Math.sin(angleRad) + hookWidth * 0.33f * Math.cos(angleRad));    //высота с которой начинается отсчет по y
                float size;
                if (hookY > hookY + hookWidth * -Math.cos(angleRad)) {
                    size = (float) (Gdx.graphics.getHeight() - hookWidth * -Math.cos(angleRad));
                } else
                    size = Gdx.graphics.getHeight();

                size = (float) (size - stickY - hookWidth * 0.33f * Math.cos(angleRad)) / (float) Math.sin(angleRad); // высота края экрана переводится в длину стержня

                float hookX = (float) Math.cos(angleRad) * size
                        + stickX
                        + hookWidth * 0.33f * (float) -Math.sin(angleRad)
                        + hookHeight * (float) Math.cos(angleRad);
                // The tip X is sent relative to the ship and converted to device-independent
                // length, so the receiving screen can place the copy whatever its resolution.
                NetworkManager.get().sendGameObject("HookSpawn " +
                        GameManager.gameLauncher.pxToLength(hookX - GameManager.get().ship.getX(), true) + " " +
                        spriteRotation + " " + angleRad + " " + isEnemy);
            } else {
                // A remote copy that leaves tells the origin to resume and removes itself from
                // this device.
                existsOtherHook = false;
                NetworkManager.get().sendGameObject("HookReturn " + isEnemy);
                GameManager.get().removeObject(this);
            }
        }

        /**
         * The arriving copy starts extending at once. It is marked returned and isOtherHook, so it
         * never tries to cross the top edge itself.
         */
        @Override
        public void spawnOnOtherScreen() {
            existsOtherHook = true;
            isOtherHook = true;
            isReturned = true;

            alpha = 1;
            velocity = speedConst;

            GameManager.get().addObject(this);
        }

        /**
         * With a remote copy, the peer is told to remove it and this hook is reset. Otherwise it
         * is reset only while visible, and any hooked item is dropped in place rather than given
         * to the player.
         */
        public void destroy() {
            if (existsOtherHook) {
                NetworkManager.get().sendGameObject("DestroyOtherHook");
                existsOtherHook = false;
                setHeight(0);
                isStop = false;
                alpha = 0;
                isReturned = false;
                velocity = 0;
                setX(stickX);
                setY(stickY);
            } else {
                if (alpha == 1) {
                    setHeight(0);
                    isStop = false;
                    alpha = 0;
                    isReturned = false;
                    velocity = 0;
                    setX(stickX);
                    setY(stickY);

                    if (itemInHook != null) {
                        itemInHook.currState = Item.State.dropped;
                        itemInHook.solid = Solid.soft;
                        itemInHook.isTransfering = false;
                        itemInHook = null;
                    }
                }
            }
        }
    }

    /**
     * One afterimage: the pose captured when its countdown last hit zero, its current fade alpha,
     * and whether it is drawn.
     */
    private class Trail {
        /**
         * Frames between successive placements of one trail; it also sets the fade length and the
         * spacing between trails.
         */
        static final float framesBetweenAppearances = 10;
        float x, y, spriteRotation, alpha;
        float framesBeforeAppearance;
        boolean active = true;

        Trail(float x, float y, float spriteRotation, float alpha, float framesBeforeAppearance) {
            this.x = x;
            this.y = y;
            this.spriteRotation = spriteRotation;
            this.alpha = alpha;
            this.framesBeforeAppearance = framesBeforeAppearance;
        }


    }
}
