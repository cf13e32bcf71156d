/*
 * Extends the libGDX Animation with its own elapsed-time clock, so callers advance it with
 * update(delta) and then read the current frame, index or finished state without passing a time.
 * Frames come either from an array or from a sprite sheet cut into a grid. Subclasses in this
 * package change stateTime directly to run the clock backward or to clamp it.
 */
package com.calsalix.game.Animations;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CustomAnimation extends Animation {

    /**
     * Seconds since the last reset; package-private so the subclasses can rewind or clamp it.
     */
    float stateTime = 0f;
    private boolean repeat;

    public CustomAnimation(float frameDuration, TextureRegion[] keyFrames, boolean repeat) {
        super(frameDuration, keyFrames);
        this.repeat = repeat;
    }

    public CustomAnimation(float frameDuration, Texture texture, int FRAME_COLS, int FRAME_ROWS, int countFrames, boolean repeat) {
        super(frameDuration, convertToArr(TextureRegion.split(texture, texture.getWidth() / FRAME_COLS, texture.getHeight() / FRAME_ROWS),
                FRAME_COLS, FRAME_ROWS, countFrames));
        this.repeat = repeat;
    }

    /**
     * Copies the split grid row by row until countFrames regions are taken; e.g. 4 columns, 2 rows
     * and countFrames 6 gives all of row 0, then the first two regions of row 1. If countFrames
     * exceeds columns times rows, the tail of the array stays null.
     */
    private static TextureRegion[] convertToArr(TextureRegion[][] origArr, int FRAME_COLS, int FRAME_ROWS, int countFrames) {
        TextureRegion[] arr = new TextureRegion[countFrames];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for(int j = 0; j < FRAME_COLS; j++) {
                if (index == arr.length) break;
                arr[index] = origArr[i][j];
                ++index;
            }
            if (index == arr.length) break;
        }
        return arr;
    }

    public void update(float delta) {
        stateTime += delta;
    }

    public void reset() {
        if(stateTime != 0f) stateTime = 0f;
    }

    public TextureRegion getKeyFrame() {
        return (TextureRegion) getKeyFrame(stateTime, repeat);
    }

    public boolean isAnimationFinished() {
        // A repeating animation reports that it is never finished, whatever the elapsed time.
        if(repeat) return false;
        return isAnimationFinished(stateTime);
    }

    public int getKeyFrameIndex() {
        return super.getKeyFrameIndex(stateTime);
    }
}
