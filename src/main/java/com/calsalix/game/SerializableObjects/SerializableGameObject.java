/*
 * Captures a GameObject's position, scale, hook type, rotation and type name in plain fields, and
 * rebuilds an object from them later. The type string picks the class to recreate: Explosion (with
 * its bombType) or Puddle, and any other type comes back as a base GameObject. The rebuilt object
 * is always marked as transferring and gets createdOnThisScreen inverted, so an object made
 * locally by the sender is not marked as local on the receiver.
 */
package com.calsalix.game.SerializableObjects;

import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Explosion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Puddle;
import com.calsalix.game.GameObjects.GameObject;

public class SerializableGameObject {
    public float x, y;
    float scaleFactor;
    public long sendTime;

    private boolean isTransfering;
    private String hookType;
    private float spriteRotation;

    String type;
    boolean createdOnThisScreen;
    private float value;
    String bombType;

    public SerializableGameObject(GameObject gameObject){
        x = gameObject.getX();
        y = gameObject.getY();
        scaleFactor = gameObject.scaleFactor;
        isTransfering = gameObject.isTransfering;
        hookType = gameObject.hookType;
        spriteRotation = gameObject.spriteRotation;

        type = gameObject.type;
        createdOnThisScreen = gameObject.createdOnThisScreen;
        if(type.equals("Explosion")){
            bombType = ((Explosion)gameObject).bombType;
        }
    }

    /**
     * Leaves every field at its default, so type must be filled in before toGameObject is called;
     * switching on a null string throws a NullPointerException.
     */
    public SerializableGameObject(){}

    public GameObject toGameObject(){
        GameObject gameObject = new GameObject(x,y);
        gameObject.scaleFactor = scaleFactor;
        gameObject.setScaleFactor(scaleFactor);
        gameObject.isTransfering = true;
        gameObject.hookType = hookType;
        gameObject.spriteRotation = spriteRotation;
        gameObject.createdOnThisScreen = !createdOnThisScreen;

        switch (type){
            case "Explosion":
                Explosion explosion = new Explosion(gameObject);
                explosion.bombType = bombType;
                gameObject = explosion;
                break;
            case "Puddle":
                gameObject = new Puddle(gameObject);
                break;
        }

        return gameObject;
    }
}
