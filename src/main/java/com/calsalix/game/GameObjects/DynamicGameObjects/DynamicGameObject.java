/*
 * Keeps a velocity and an acceleration for a game object and gives out copies scaled by the ship's
 * sea-height multiplier for movement. The setters copy into vectors the object owns, while the
 * getters return those same vectors, so a caller that scales a returned vector changes the stored
 * motion. move does nothing here and is overridden by subclasses.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects;

import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;

public class DynamicGameObject extends GameObject {
    public float speedConst = 1;
    public float accelConst = 1;

    private Vector2 velocity = new Vector2(0, 0);//скорость
    private Vector2 accel = new Vector2(0, 0); //ускорение

    protected DynamicGameObject(float x, float y) {
        super(x, y);
    }

    public DynamicGameObject(GameObject obj) {
        super(obj);
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity.set(velocity);
    }

    public void setAccel(Vector2 accel) {
        this.accel.set(accel);
    }

    /**
     * This returns the stored vector itself, not a copy, so calling scl on the result changes this
     * object's velocity in place.
     */
    public Vector2 getVelocity() {
        return velocity;
    }

    public Vector2 getAccel() {
        return accel;
    }

    //далее мы дублируем скорость и ускорение, домножив на общий коэффициент (зависящий от высоты моря)
    protected Vector2 getMoveVelocity() {
        return new Vector2(velocity).scl(Ship.seaHeightSpeedMultiplier);
    }

    public Vector2 getMoveAccel() {
        return new Vector2(accel).scl(Ship.seaHeightSpeedMultiplier);
    }

    public void move() {
    }
}
