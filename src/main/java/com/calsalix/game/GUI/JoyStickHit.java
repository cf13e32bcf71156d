/*
 * Draws an on-screen stick and turns touches on it into aiming, hook launches, bomb throws and
 * detonation for the shared GameManager player. Each touch arrives at touchDown, touchDragged and
 * touchUp as an offset from the stick center. The offset is clamped to circleRadius and ignored
 * inside a squared dead zone. It is applied directly to the local player when playerOnScreen, and
 * sent as NetworkManager text messages otherwise. The flags isTouchBombButton, hookMoving,
 * cannon.canRotate and currState pick both the textures draw uses and the way each handler reacts.
 * The static changeState switches currState and, for the local side, attaches the drop actor only
 * in Bomb state.
 */
package com.calsalix.game.GUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.Animations.ThrowAnimation;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Bomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.SimpleBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.TouchBombDetonator;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.Utils;

import java.util.Locale;

public class JoyStickHit extends GUI {
    private TextureRegion circle;
    private TextureRegion hookCursor;
    private TextureRegion hookButton;
    private TextureRegion bombCursor;
    private TextureRegion swordCursor;
    private TextureRegion aimCursor;
    private TextureRegion touchBombButton;
    /**
     * Set by touchDown only in Hook state and required by touchUp before a hook can launch, so a
     * gesture that began in another state never fires the hook; it is cleared once the hook
     * starts.
     */
    private boolean hookTouchDown = false;

    /**
     * getX and getY are the stick center, because touchRegion and every draw call subtract half
     * the width and height from them.
     */
    public float originX, originY;
    public float circleRadius;
    public float cursorRadius;
    private Vector2 center;
    /**
     * Current cursor offset from the center, kept within circleRadius by the touch handlers and
     * zeroed at the end of touchUp; draw reads it to place the cursor.
     */
    public Vector2 offsetPosition;
    private float deadZone;

    /**
     * Unpressed size, restored whenever the widget grows back after the pressed-button shrink to
     * originWidth / 1.15.
     */
    public static float originWidth;



    /**
     * True only while the last offset lies beyond the dead zone, and reset on every touchUp.
     */
    public boolean isTouchingNow = false;

    public static int touchBombId = -1;
    /**
     * When set, the widget acts as a single detonate button and skips all aiming logic.
     */
    public boolean isTouchBombButton = false;
    /**
     * When set, the widget acts as a hook-stop button and draws hookButton instead of the stick.
     */
    public boolean hookMoving = false;


    public int reloadTime;
    /**
     * Times are in milliseconds, since draw shows reloadTime / 1000 as seconds, so 7500 would read
     * "7.5".
     */
    public int hookReloadTimeConst = 7500;
    public int currHookReloadTimeConst = hookReloadTimeConst;
    public boolean isReloadingHook;

    public boolean inverted = false;

    /**
     * The glyph width and height are measured once, on the text "1.0", and reused to center every
     * later reload value over the cursor.
     */
    private Label reloadLabel;
    private float reloadLabelGlyphWidth;
    private float reloadLabelGlyphHeight;

    public enum JoyStickState {
        Hook,
        Bomb,
        Sword
    }

    public JoyStickState currState;

    public JoyStickHit() {
        initTextureRegion();
        // The widget is square and sized from the screen width, so a 1080-pixel-wide screen gives
        // 1080 * 0.176 = 190.08 pixels per side.
        setScaleSize(0.176f);

        originWidth = getWidth();

        // With that size the center lands at x = 1080 - 142.56 = 937.44 and y = 142.56, three
        // quarters of a width in from the right and bottom edges.
        setPosition(Gdx.graphics.getWidth() - getWidth() * 3f / 4f, getHeight() * 3f / 4f);
        originX = getX();
        originY = getY();

        touchRegion = new Rectangle(getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());

        // For the 190.08 example, the half width is 95.04, so circleRadius = 95.04 * 86 / 101 ≈
        // 80.93 and cursorRadius = 95.04 * 0.595 ≈ 56.55.
        circleRadius = (getWidth() / 2) * 86 / 101;
        cursorRadius = getWidth() / 2 * 0.595f;

        // The player uses the same limit as the stick, so the offsets passed to setBackSwing never
        // exceed its maxOffset.
        GameManager.get().player.maxOffset = circleRadius;

        center = new Vector2(getX(), getY());
        offsetPosition = new Vector2(0, 0);

        // stored squared so it can be compared against squared offset lengths
        deadZone = circleRadius * 0.1f;
        deadZone *= deadZone;

        isTouched = false;

        reloadLabel = new Label("", new Label.LabelStyle(FontManager.get().reloadHook,
                new Color(66f / 255f, 209f / 255f, 245f / 255f, 1f)));
        reloadLabel.setText("1.0");
        reloadLabel.invalidate();
        reloadLabel.validate();
        reloadLabelGlyphWidth = reloadLabel.getGlyphLayout().width;
        reloadLabelGlyphHeight = reloadLabel.getGlyphLayout().height;
        // Every new stick starts in Hook state until changeState switches it.
        currState = JoyStickState.Hook;
    }

    private void initTextureRegion() {
        circle = new TextureRegion(TextureManager.get().joystickCircleT);
        hookCursor = new TextureRegion(TextureManager.get().jCursorHookT);
        bombCursor = new TextureRegion(TextureManager.get().jCursorBombT);
        swordCursor = new TextureRegion(TextureManager.get().jCursorSwordT);
        aimCursor = new TextureRegion(TextureManager.get().jCursorAim);
        touchBombButton = new TextureRegion(TextureManager.get().jCursorDetonateT);
        hookButton = new TextureRegion(TextureManager.get().hookReturn);
    }

    /**
     * Height copies width so the stick stays square on any screen aspect.
     */
    private void setScaleSize(float scaleFactor) {
        setWidth(Gdx.graphics.getWidth() * scaleFactor);
        setHeight(getWidth());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Copied so that mirroring for an inverted stick changes only what is drawn, never the
        // stored offset.
        Vector2 offPosDraw = new Vector2(offsetPosition);
        if (inverted) {
            offPosDraw.scl(-1);
        }
        // The branch order sets priority: the detonate button beats cannon aiming, and cannon
        // aiming beats the Hook, Bomb and Sword cursors.
        if (isTouchBombButton) {
            batch.draw(touchBombButton, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
        } else if (GameManager.get().cannon.canRotate) {
            batch.draw(circle, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
            batch.draw(aimCursor, getX() + offPosDraw.x - cursorRadius, getY() + offPosDraw.y - cursorRadius,
                    2 * cursorRadius, 2 * cursorRadius);
        } else if (currState.equals(JoyStickState.Hook)) {
            if (hookMoving) {
                batch.draw(hookButton, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
            } else {
                batch.draw(circle, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
                batch.draw(hookCursor, getX() + offPosDraw.x - cursorRadius, getY() + offPosDraw.y - cursorRadius,
                        2 * cursorRadius, 2 * cursorRadius);
                if (isReloadingHook) {
                    reloadLabel.setPosition(getX() + offPosDraw.x - reloadLabelGlyphWidth / 2,
                            getY() + offPosDraw.y + cursorRadius + reloadLabelGlyphHeight);
                    // A reloadTime of 2300 prints "2.3"; Locale.US keeps the decimal point a dot
                    // on every device.
                    reloadLabel.setText(String.format(Locale.US, "%.1f", reloadTime / 1000f));
                    reloadLabel.draw(batch, parentAlpha);
                }
            }
        } else if (currState.equals(JoyStickState.Bomb)) {
            batch.draw(circle, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
            batch.draw(bombCursor, getX() + offPosDraw.x - cursorRadius, getY() + offPosDraw.y - cursorRadius,
                    2 * cursorRadius, 2 * cursorRadius);
        } else if (currState.equals(JoyStickState.Sword)) {
            batch.draw(circle, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth(), getHeight());
            batch.draw(swordCursor, getX() + offPosDraw.x - cursorRadius, getY() + offPosDraw.y - cursorRadius,
                    2 * cursorRadius, 2 * cursorRadius);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        isTouched = true;
        // A shrink to originWidth / 1.15 (190.08 becomes about 165.3) is the pressed look; it
        // stays centered because getX and getY are the center.
        if (hookMoving) {
            setWidth(originWidth / 1.15f);
            setHeight(originWidth / 1.15f);
        } else if (isTouchBombButton) {
            setWidth(originWidth / 1.15f);
            setHeight(originWidth / 1.15f);
            // While isTouchBombButton is set, the current item of a player on this screen is
            // expected to be a TouchBombDetonator; one aboard the other ship carries a placeholder.
            TouchBombDetonator detonator = GameManager.get().playerOnScreen ? (TouchBombDetonator) GameManager.get().player.currItem : null;
            // The detonator is pressed only once, even though touchDragged may also try to press
            // it.
            if (GameManager.get().playerOnScreen && !detonator.isPressed) {
                detonator.press();
            }
        } else {
            if (currState.equals(JoyStickState.Hook)) {
                hookTouchDown = true;
            }
            // An inverted stick mirrors input, so the same physical drag gives the opposite
            // offset.
            Vector2 temp = new Vector2(x, y);
            if (inverted) {
                temp.scl(-1);
            }
            float t = temp.x * temp.x + temp.y * temp.y;
            // Offsets outside the circle are clamped in direction: a touch at (160, 0) with radius
            // 80 becomes (80, 0), and such touches always go on to aim.
            if (t > circleRadius * circleRadius) {
               offsetPosition.set(temp.setLength(circleRadius));
            } else {
                offsetPosition.set(temp);
                if (t > deadZone) {
                    isTouchingNow = true;
                } else {
                    isTouchingNow = false;
                    return;
                }
            }
            // A copy is used because scl(-1) below mutates its vector, and offsetPosition must
            // stay unflipped.
            Vector2 resVec = new Vector2(offsetPosition);
            if (GameManager.get().playerOnScreen) {
                if (!GameManager.get().player.hook.isLaunching && !GameManager.get().player.hookingNow) {
                    // Halving the speed while aiming is undone by touchUp, which resets speed to
                    // speedConst.
                    GameManager.get().player.speed /= 2f;
                }
                if (GameManager.get().player.currItem != null) {
                    if (GameManager.get().player.currItem instanceof SimpleBomb) {
                        ((SimpleBomb) GameManager.get().player.currItem).setTimeToExplosion();
                    }
                }
                if (!GameManager.get().cannon.canRotate) {
                    if ((GameManager.get().player.currItem == null || !GameManager.get().player.currItem.throwingNow) && !GameManager.get().player.hook.isLaunching) {
                        // The angle is measured from the x axis, so subtracting 90 maps straight
                        // up, such as (0, 50) at 90 degrees, to rotation 0, and right, such as
                        // (50, 0), to -90.
                        GameManager.get().player.targetRotation = offsetPosition.angle() - 90;
                    }
                    // Only held items other than CannonBall and TouchBombDetonator start the throw
                    // wind-up, and the back swing scales with offset length relative to
                    // circleRadius.
                    if (GameManager.get().player.currItem != null &&
                            !GameManager.get().player.currItem.type.equals("CannonBall") &&
                            !GameManager.get().player.currItem.type.equals("TouchBombDetonator")) {
                        if (GameManager.get().player.currentAnimation != GameManager.get().player.throwAnimation) {
                            GameManager.get().player.throwAnimation.changeState(ThrowAnimation.State.preparing);
                            GameManager.get().player.throwAnimation.setFrameDuration(0.017f);
                            GameManager.get().player.currentAnimation = GameManager.get().player.throwAnimation;
                        }
                        GameManager.get().player.setBackSwing(offsetPosition, circleRadius);
                    }
                }
            } else {
                // The remote side gets a Start message only on touchDown; drags send rotation
                // only, and touchUp sends the Stop message.
                NetworkManager.get().sendGameObject("PlayerSpriteRotationStart");
                NetworkManager.get().sendGameObject("PlayerSpriteRotation " + resVec.scl(-1).toString());
            }
        }
    }

    @Override
    public void touchDragged(float x, float y) {

        Vector2 temp = new Vector2(x, y);
        if (inverted) {
            temp.scl(-1);
        }
        float t = temp.x * temp.x + temp.y * temp.y;
        // Sliding past the rim in a button mode restores full size and releases a pressed
        // detonator, so leaving the circle works as a cancel; the aiming block below is skipped
        // for both button modes.
        if (t > circleRadius * circleRadius) {
            offsetPosition = temp.setLength(circleRadius);
            if (hookMoving) {
                setWidth(originWidth);
                setHeight(originWidth);
            }
            if (isTouchBombButton) {
                setWidth(originWidth);
                setHeight(originWidth);
                TouchBombDetonator detonator = GameManager.get().playerOnScreen ? (TouchBombDetonator) GameManager.get().player.currItem : null;
                if (GameManager.get().playerOnScreen && detonator.isPressed) {
                    detonator.release();
                }
            }
        } else {
            // Sliding back inside shrinks the button again and re-presses the detonator.
            if (hookMoving) {
                setWidth(originWidth / 1.15f);
                setHeight(originWidth / 1.15f);
            }
            if (isTouchBombButton) {
                setWidth(originWidth / 1.15f);
                setHeight(originWidth / 1.15f);
                TouchBombDetonator detonator = GameManager.get().playerOnScreen ? (TouchBombDetonator) GameManager.get().player.currItem : null;
                if (GameManager.get().playerOnScreen && !detonator.isPressed) {
                    detonator.press();
                }
            }
            offsetPosition.set(temp);
            if (t > deadZone) {
                isTouchingNow = true;
            } else {
                isTouchingNow = false;
                // Returning into the dead zone cancels the wind-up by dropping the throw animation
                // and showing the carry texture.
                if (GameManager.get().player.currItem != null &&
                        !GameManager.get().player.currItem.type.equals("CannonBall") &&
                        !GameManager.get().player.currItem.type.equals("TouchBombDetonator")) {
                    if (GameManager.get().player.currentAnimation == GameManager.get().player.throwAnimation) {
                        GameManager.get().player.currentAnimation = null;
                        GameManager.get().player.textureRegion = GameManager.get().player.carryT;
                    }
                }
                return;
            }
        }

        if (!hookMoving && !isTouchBombButton) {
            Vector2 resVec = new Vector2(offsetPosition);
            if (GameManager.get().playerOnScreen) {
                // Unlike touchDown, a drag refreshes the bomb timer only while the bomb is not yet
                // activated.
                if (GameManager.get().player.currItem instanceof SimpleBomb) {
                    if (!((SimpleBomb) GameManager.get().player.currItem).activated) {
                        ((SimpleBomb) GameManager.get().player.currItem).setTimeToExplosion();
                    }
                }
                if (!GameManager.get().cannon.canRotate) {
                    if ((GameManager.get().player.currItem == null || !GameManager.get().player.currItem.throwingNow) && !GameManager.get().player.hook.isLaunching) {
                        GameManager.get().player.targetRotation = offsetPosition.angle() - 90;
                    }
                    if (GameManager.get().player.currItem != null &&
                            !GameManager.get().player.currItem.type.equals("CannonBall") &&
                            !GameManager.get().player.currItem.type.equals("TouchBombDetonator")) {
                        if (GameManager.get().player.currentAnimation != GameManager.get().player.throwAnimation) {
                            GameManager.get().player.throwAnimation.changeState(ThrowAnimation.State.preparing);
                            GameManager.get().player.throwAnimation.setFrameDuration(0.017f);
                            GameManager.get().player.currentAnimation = GameManager.get().player.throwAnimation;
                        }
                        GameManager.get().player.setBackSwing(offsetPosition, circleRadius);
                    }
                }
            } else {
                NetworkManager.get().sendGameObject("PlayerSpriteRotation " + resVec.scl(-1).toString());
            }
        }
    }

    @Override
    public void touchUp(float x, float y) {
        Gdx.app.log("kek", "touchup");
        isTouchingNow = false;

        Vector2 temp = new Vector2(x, y);
        if (inverted) {
            temp.scl(-1);
        }
        float t = temp.x * temp.x + temp.y * temp.y;

        // The hook stops only when the finger lifts inside the circle; lifting outside leaves it
        // moving.
        if (hookMoving && !isReloadingHook) {
            if (t < circleRadius * circleRadius) {
                if (GameManager.get().playerOnScreen) {
                    Utils.takeVibro();
                    GameManager.get().player.hook.stop();
                } else {
                    NetworkManager.get().sendGameObject("HookOnOtherScreenStop");
                }
                setWidth(originWidth);
                setHeight(originWidth);
                hookMoving = false;
            }
        } else if (isTouchBombButton) {
            // Detonation requires lifting inside the circle; the state goes back to Hook before
            // the detonator fires.
            if (t < circleRadius * circleRadius) {
                if (GameManager.get().playerOnScreen) {
                    changeState(JoyStickState.Hook, false);
                    TouchBombDetonator detonator = (TouchBombDetonator) GameManager.get().player.currItem;
                    detonator.detonate();
                    Utils.vibro(2);
                }
                setWidth(originWidth);
                setHeight(originWidth);
            }
        } else {
            Gdx.app.log("kek", "govno else");
            Item toDrop = GameManager.get().player.currItem;
            // The offset is normalized by the radius, so (40, 0) with radius 80 gives (0.5, 0),
            // and a clamped offset gives length 1.
            Vector2 resVec = new Vector2(offsetPosition).scl(1/circleRadius);
            if (GameManager.get().playerOnScreen) {
                GameManager.get().player.speed = GameManager.get().player.speedConst;
            } else {
                NetworkManager.get().sendGameObject("PlayerSpriteRotationStop");
            }

            // A release inside the dead zone launches and throws nothing; only the speed reset and
            // the final clearing run.
            if (t > deadZone) {
                // A hook launches only when it is fully transparent, the hands are empty, no
                // reload or launch is running, the player is not hooking, and this gesture began
                // in Hook state.
                if (GameManager.get().player.hook.alpha == 0 &&
                        GameManager.get().player.currItem == null &&
                        !isReloadingHook && hookTouchDown &&
                        !GameManager.get().player.hook.isLaunching &&
                        !GameManager.get().player.hookingNow) {
                    if (GameManager.get().playerOnScreen) {
                        if (!GameManager.get().cannon.canRotate) {
                            GameManager.get().player.hook.start(resVec);
                        }
                    } else {
                        // The remote hook start sends the raw, unnormalized and unflipped
                        // offsetPosition, unlike the other messages.
                        NetworkManager.get().sendGameObject("HookOnOtherScreenStart " + offsetPosition.toString());
                    }
                    hookTouchDown = false;
                } else {
                    if (GameManager.get().playerOnScreen) {
                        GameManager.get().player.speed = GameManager.get().player.speedConst;
                        // Only Bomb items are thrown here, and never while the cannon is being
                        // aimed.
                        if (!GameManager.get().cannon.canRotate && toDrop instanceof Bomb) {
                            if (GameManager.get().player.currItem == null ||
                                    !GameManager.get().player.currItem.throwingNow &&
                                            !GameManager.get().player.throwAnimation.currState.equals(ThrowAnimation.State.throwing)) {
                                GameManager.get().player.currItem.throwingNow = true;
                                GameManager.get().player.throwAnimation.changeState(ThrowAnimation.State.throwing);

                                // This thread polls every 10 ms until the throw animation ends or
                                // the game is destroyed, and only then hands the throw with resVec
                                // to the render thread, which throws the item if it is still held.
                                // The UI thread is never blocked while it waits.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (!GameManager.get().player.throwAnimation.isAnimationFinished() && !GameManager.get().destroyed) {
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (GameManager.get().player.currItem == toDrop)
                                                    toDrop.use(resVec);
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    } else {
                        // The swipe is sent normalized and negated, like the rotation messages.
                        NetworkManager.get().sendGameObject("SwipeData " + resVec.scl(-1).toString());
                    }
                }
            }
        }
        // These resets end every gesture, so the next touchDown starts from a centered cursor.
        isTouched = false;
        isTouchingNow = false;
        offsetPosition.setZero();
    }

    /**
     * Static so that other code can switch the stick; isEnemy sends the change to the other screen
     * instead of applying it locally.
     */
    public static void changeState(JoyStickState state, boolean isEnemy) {
        Gdx.app.log("JoyStickState", state.toString());
        if (!isEnemy) {
            // The drop actor lives on the stage and in the input manager only in Bomb state; the
            // contains check on the actors keeps a repeated Bomb switch from adding it twice.
            if (!state.equals(JoyStickState.Bomb)) {
                GameManager.get().tempStageList.remove(GameManager.get().drop);
                GameManager.get().inputManager.remove(GameManager.get().drop);
            } else {
                if (!GameManager.get().getActors().contains(GameManager.get().drop, true)) {
                    GameManager.get().tempStageList.add(GameManager.get().drop);
                    GameManager.get().inputManager.add(GameManager.get().drop);
                }
            }
            GameManager.get().joyStickHit.currState = state;
        } else {
            NetworkManager.get().sendGameObject("ChangeJoyStickState " + state.toString());
        }
    }
}
