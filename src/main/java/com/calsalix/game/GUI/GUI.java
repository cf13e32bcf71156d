package com.calsalix.game.GUI;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An on-screen control that InputManager routes touches to. touchRegion is in screen pixels with y
 * growing upward; the touch methods get coordinates local to the actor.
 */
public abstract class GUI extends Actor {
    public Rectangle touchRegion;
    public boolean isTouched;
    /**
     * The finger that pressed this control, or -1 when none holds it.
     */
    public int pointer = -1;

    public abstract void touchDown(float x, float y);

    public void touchUp(float x, float y) {
    }

    public void touchDragged(float x, float y) {
    }
}
