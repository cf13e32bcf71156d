/*
 * A virtual thumbstick that turns touch offsets into player movement, facing and dashes. The touch
 * handlers clamp the offset to the stick circle, then setPlayerVelocity drives the local player,
 * or sends text commands through the network manager when the player is not on this screen. A
 * second touch within 250 ms of the first triggers a dash, after which a background thread counts
 * the reload down in 100 ms steps. draw reads that countdown to show the remaining time above the
 * cursor.
 */
package com.calsalix.game.GUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.GameManager;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.Locale;

public class JoyStick extends GUI {
    /**
     * Reload length in milliseconds, read when a dash starts; the countdown thread re-reads it at
     * every step, so lowering it mid-reload shortens the remaining wait.
     */
    public int currDashReloadTimeConst = 3000;
    public int dashReloadTimeConst = 3000;
    private int reloadTime;
    private boolean dashIsReloading = false;

    /**
     * The dash window: a thread started on a touch sets it true for 250 ms, but only while no
     * reload is running.
     */
    private boolean readyToDash = false;

    private TextureRegion circle;
    private TextureRegion cursor;

    public boolean inverted = false;

    public float originX, originY;
    public float circleRadius;
    private float cursorRadius;

    private Vector2 center;

    public Vector2 offsetPosition;

    private float deadZone;

    private Label reloadLabel;
    private float reloadLabelGlyphWidth, reloadLabelGlyphHeight;

    public JoyStick() {
        initTextureRegion();
        setScaleSize(0.176f);
        // Places the stick centre three quarters of its size in from the bottom-left corner; the
        // width is 17.6% of the screen width and the height equals it.
        setPosition(getWidth() * 3f / 4f, getHeight() * 3f / 4f);
        originX = getX();
        originY = getY();
        touchRegion = new Rectangle(getX() - getWidth() / 2f, getY() - getHeight() / 2f, getWidth(), getHeight());
        // E.g. a 1000 px wide screen gives width 176 and half-width 88, so the radius is 88 * 86 /
        // 101 ≈ 74.9; the player's maxOffset is set to this value.
        circleRadius = getWidth() / 2f * 86f / 101f;
        cursorRadius = getWidth() / 2f * 0.595f;
        GameManager.get().player.maxOffset = circleRadius;
        center = new Vector2(getX(), getY());
        offsetPosition = new Vector2(0, 0);

        deadZone = circleRadius * 0.1f;
        // Stored squared so it can be compared with squared offset lengths without a square root;
        // a radius of 75 gives 7.5² = 56.25.
        deadZone *= deadZone;

        isTouched = false;

        reloadLabel = new Label("", new Label.LabelStyle(FontManager.get().reloadHook, new Color(66f / 255f, 209f / 255f, 245f / 255f, 1)));
        reloadLabel.setText("1.0");
        reloadLabel.invalidate();
        reloadLabel.validate();

        reloadLabelGlyphWidth = reloadLabel.getGlyphLayout().width;
        reloadLabelGlyphHeight = reloadLabel.getGlyphLayout().height;
    }

    private void initTextureRegion() {
        circle = new TextureRegion(TextureManager.get().joystickCircleT);
        cursor = new TextureRegion(TextureManager.get().jCursorMoveT);
    }

    private void setScaleSize(float scaleFactor) {
        setWidth(Gdx.graphics.getWidth() * scaleFactor);
        setHeight(getWidth());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Works on a copy so flipping it for an inverted stick leaves the offset used for movement
        // unchanged.
        Vector2 offPosDraw = new Vector2(offsetPosition);
        if(inverted) offPosDraw.scl(-1);
        batch.draw(circle, getX() - getWidth() / 2f, getY() - getHeight() / 2f, getWidth(), getHeight());
        batch.draw(cursor, getX() + offPosDraw.x - cursorRadius, getY() + offPosDraw.y - cursorRadius, cursorRadius * 2f, cursorRadius * 2f);
        if (dashIsReloading) {
            // The label sits centred above the cursor, using the width and height measured for
            // "1.0" in the constructor.
            reloadLabel.setPosition(getX() + offPosDraw.x - reloadLabelGlyphWidth/2f, (getY() + offPosDraw.y + cursorRadius + reloadLabelGlyphHeight));
            reloadLabel.setText(String.format(Locale.US, "%.1f", reloadTime / 1000f));
            reloadLabel.draw(batch, parentAlpha);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        isTouched = true;

        // x and y are used as an offset from the stick centre; inverting flips both signs, and an
        // offset past the rim is scaled back onto the circle with its direction kept.
        Vector2 temp = new Vector2(x, y);
        if(inverted) temp.scl(-1);
        if (temp.x * temp.x + temp.y * temp.y > circleRadius * circleRadius) {
            offsetPosition = temp.setLength(circleRadius);
        } else offsetPosition = temp;

        setPlayerVelocity(offsetPosition, temp.x * temp.x + temp.y * temp.y > deadZone);

        // True only if an earlier touch opened the 250 ms window, so this touch counts as the
        // second tap.
        if (readyToDash) {
            boolean playerHooking = false;

            if (GameManager.get().playerOnScreen) {
                // No dash happens while the player is hooking or the hook is launching, and in
                // that case no reload starts either.
                if(!GameManager.get().player.hookingNow && !GameManager.get().player.hook.isLaunching) {
                    GameManager.get().player.dash(offsetPosition);
                } else {
                    playerHooking = true;
                }
            } else {
                // The remote side gets the clamped offset as text after the "Dash " prefix.
                NetworkManager.get().sendGameObject("Dash " + offsetPosition.toString());
            }
            if (!playerHooking) {
                // The reload runs off the render thread so its sleeps do not stall drawing; it
                // vibrates, closes the dash window and sets reloadTime, which draw shows until
                // dashIsReloading is cleared.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dropVibro();
                        readyToDash = false;
                        dashIsReloading = true;
                        reloadTime = currDashReloadTimeConst;
                        int tempCurrDashReloadTimeConst = currDashReloadTimeConst;
                        // Counts in 100 ms steps with i below the limit, so 3000 ms gives 30
                        // sleeps.
                        for (int i = 0; i < tempCurrDashReloadTimeConst; i = i + 100) {
                            MyThread.sleep(100);
                            reloadTime -= 100;
                            // Если время перезарядки уменьшилось во время отсчёта, вычитаем разницу из оставшегося времени
                            if (currDashReloadTimeConst < tempCurrDashReloadTimeConst) {
                                reloadTime -= tempCurrDashReloadTimeConst - currDashReloadTimeConst;
                                tempCurrDashReloadTimeConst -= tempCurrDashReloadTimeConst - currDashReloadTimeConst;
                            }
                        }
                        dashIsReloading = false;
                    }
                }).start();
            }
        } else if (!dashIsReloading) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readyToDash = true;
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    readyToDash = false;
                }
            }).start();
        }
    }

    @Override
    public void touchUp(float x, float y) {
        isTouched = false;

        // Zeroing the offset and passing false sends the player into the dead-zone branch, which
        // stops movement and marks the walk animation to finish if it is the current one.
        offsetPosition.setZero();

        setPlayerVelocity(offsetPosition, false);
    }

    @Override
    public void touchDragged(float x, float y) {
        Vector2 temp = new Vector2(x, y);
        if(inverted) temp.scl(-1);
        if (temp.x * temp.x + temp.y * temp.y > circleRadius * circleRadius) {
            offsetPosition = temp.setLength(circleRadius);
        } else offsetPosition = temp;

        setPlayerVelocity(offsetPosition, temp.x * temp.x + temp.y * temp.y > deadZone);
    }

    public void setPlayerVelocity(Vector2 offsetPosition, boolean beyondDeadZone) {
        if (GameManager.get().playerOnScreen) {
            // Dividing by circleRadius gives a vector of length 0 to 1, because the offset was
            // already clamped to the rim.
            GameManager.get().player.setTargetVelByOffsetPosition(new Vector2(offsetPosition).scl(1f / circleRadius));
            if (beyondDeadZone)
            {
                GameManager.get().player.inDeadZone = false;
                // The player faces the stick direction, the offset angle minus 90 degrees, only
                // when the hit joystick is not held, no held item is being thrown and the hook is
                // not launching.
                if (!GameManager.get().joyStickHit.isTouchingNow && ((GameManager.get().player.currItem == null || !GameManager.get().player.currItem.throwingNow) && !GameManager.get().player.hook.isLaunching))
                    GameManager.get().player.targetRotation = offsetPosition.angle() - 90;
            } else if (GameManager.get().player.currentAnimation == GameManager.get().player.walkAnimation) {
                GameManager.get().player.walkAnimFinish = true;
                GameManager.get().player.inDeadZone = true;
            }
        } else {
            // The rotation message carries the negated offset, while the move message carries the
            // normalised one; both are sent as text after a keyword.
            Vector2 temp = new Vector2().set(offsetPosition).scl(-1);
            NetworkManager.get().sendGameObject("MovePlayerData " + new Vector2(offsetPosition).scl(1f / circleRadius) + " ");
            if (beyondDeadZone) {
                if (!GameManager.get().joyStickHit.isTouchingNow)
                    NetworkManager.get().sendGameObject("PlayerSpriteRotation " + temp.toString());
            }
        }
    }
}
