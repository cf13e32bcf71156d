/*
 * Plays one frame set forward and then backward, then swaps to the other set and repeats, giving
 * an alternating walk cycle. update does the switching each time a pass ends, and currAnimState
 * records which set is loaded.
 */
package com.calsalix.game.Animations;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WalkAnimation extends CustomAnimation {

    public int currAnimState = 1;

    public TextureRegion[] frames1;
    public TextureRegion[] frames2;

    public WalkAnimation(float frameDuration, TextureRegion[] frames1, TextureRegion[] frames2, boolean repeat) {
        super(frameDuration, frames1, repeat);
        this.frames1 = frames1;
        this.frames2 = frames2;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // At the end of a forward pass it reverses and restarts the clock so the same frames play
        // back; at the end of a reversed pass it loads the other frame set and goes forward again.
        if(isAnimationFinished()) {
            if(getPlayMode().equals(PlayMode.NORMAL)) {
                setPlayMode(PlayMode.REVERSED);
                reset();
            } else if (getPlayMode().equals(PlayMode.REVERSED)) {
                if(currAnimState == 1) {
                    currAnimState = 2;
                    setKeyFrames(frames2);
                } else {
                    currAnimState = 1;
                    setKeyFrames(frames1);
                }
                setPlayMode(PlayMode.NORMAL);
            }
        }
    }

    @Override
    public boolean isAnimationFinished() {
        return isAnimationFinished(stateTime);
    }
}
