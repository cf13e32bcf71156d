/*
 * Singleton list of dynamic objects to be moved, built with create() and reached with get(). add
 * and remove edit a staging list; update copies it into arr and calls move on each copy entry.
 * Objects added or removed during a move pass therefore take effect from the next update.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;

import java.util.ArrayList;

public class MoveManager {
    private static MoveManager moveManager;

    private MoveManager() {

    }

    public static MoveManager get() {
        return moveManager;
    }
    public static void create() {
        moveManager = new MoveManager();
    }

    //----------------------------------------------------------------------------------------------------------------

    public ArrayList<DynamicGameObject> arr = new ArrayList<DynamicGameObject>();
    private ArrayList<DynamicGameObject> arrTemp = new ArrayList<DynamicGameObject>();

    public void add(DynamicGameObject obj) {
        if (!arrTemp.contains(obj)) {
            arrTemp.add(obj);
        }
    }

    public void remove(DynamicGameObject obj) {
        // Velocity and acceleration are zeroed even when the object was never registered.
        obj.setVelocity(new Vector2(0,0));
        obj.setAccel(new Vector2(0,0));
        arrTemp.remove(obj);
    }

    public void update() {
        arr.clear();
        arr.addAll(arrTemp);
        for (DynamicGameObject obj : arr) {
            obj.move();
        }
    }
}
