/*
 * Plays a reversed throw animation toward a target frame index. While preparing, the target comes
 * from how far the touch is from the joystick centre; switching to throwing aims at the last index
 * and speeds frames up. update runs the clock forward or backward, whichever brings the index
 * closer to the target, and stops once it is reached.
 */
package com.calsalix.game.Animations;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.math.BigDecimal;

public class ThrowAnimation extends CustomAnimation {
    public enum State {
        preparing,
        throwing
    }

    public State currState = State.preparing;

    private int maxFrame;
    private int playmode = 0; // 0 - forward; 1 - backward

    public ThrowAnimation(float frameDuration, TextureRegion[] keyFrames, boolean repeat) {
        super(frameDuration, keyFrames, repeat);
        setPlayMode(PlayMode.REVERSED);
    }

    @Override
    public void update(float delta) {
        // The clock freezes once the target index is shown, which is also what isAnimationFinished
        // reports.
        if (getKeyFrameIndex() == maxFrame) return;
        if (playmode == 0) {
            super.update(delta);
        } else if (playmode == 1) {
            stateTime -= delta;
        }
        if (stateTime < 0) stateTime = 0f;
        // Caps the clock at (frames - 1) frame durations rounded down to four decimals; e.g. 10
        // frames at 0.01 s gives a cap of 0.09.
        if (stateTime > (new BigDecimal((double) getFrameDuration() * (getKeyFrames().length - 1)).setScale(4, BigDecimal.ROUND_FLOOR)).floatValue()) {
            stateTime = (new BigDecimal((double) getFrameDuration() * (getKeyFrames().length - 1)).setScale(4, BigDecimal.ROUND_FLOOR)).floatValue();
        }
        float currFrame = getKeyFrameIndex();
        // In REVERSED mode a later time shows a lower index, so an index above the target needs
        // time to run forward and one below needs it to run backward.
        if (currFrame > maxFrame) {
            playmode = 0;
        }
        if (currFrame < maxFrame) {
            playmode = 1;
        }
    }

    @Override
    public boolean isAnimationFinished() {
        return getKeyFrameIndex() == maxFrame;
    }

    public void setMaxFrame(Vector2 touchPosition, float circleRadius) {
        float touchPositionLen = Math.max(Math.abs(touchPosition.x), Math.abs(touchPosition.y));
        // Uses the larger of |x| and |y| as the pull length; e.g. radius 100, touch (50, -20) and
        // 10 frames give 50 / 100 * 10 = 5, so maxFrame is 4.
        maxFrame = 9 - (int) (touchPositionLen / circleRadius * getKeyFrames().length);
    }

    public void changeState(State state) {
        currState = state;
        if (state.equals(State.throwing)) {
            maxFrame = getKeyFrames().length - 1;
            setFrameDuration(1f / 100f);
        }
    }
}
