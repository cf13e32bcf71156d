/*
 * Base actor for game entities: its position marks the sprite's center, and its size comes from
 * Ship.widthStandard scaled and fitted to the texture's aspect ratio. Collision hooks do nothing
 * by default and subclasses override them. An object can be serialized and sent to the other
 * device with its coordinates converted to physical distances, and spawnOnOtherScreen turns such
 * distances back into mirrored pixels on the receiving side.
 */
package com.calsalix.game.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.SerializableObjects.SerializableGameObject;

import org.joda.time.Instant;

public class GameObject extends Actor {
    /**
     * Copies position and transfer-related fields only; the texture, size and radius come from the
     * regular constructor.
     */
    protected GameObject(GameObject obj) {
        this(obj.getX(), obj.getY());
        isTransfering = obj.isTransfering;
        hookType = obj.hookType;
        spriteRotation = obj.spriteRotation;
        createdOnThisScreen = obj.createdOnThisScreen;
    }

    public boolean isBorderCrossing = false;
    public boolean createdOnThisScreen = true;
    public String hookType;

    public enum Solid {
        ghost, // can walk through
        soft, // a person can walk through (but everything else can't)
        heavy // a person can't walk through
    }

    public float spriteRotation = 0;
    /**
     * Half of the smaller side, recomputed by each scale setter.
     */
    public float radius;
    /**
     * Per-object opacity; 0 skips drawing entirely.
     */
    public float alpha = 1;
    public boolean isDestroyed;
    public TextureRegion textureRegion;
    public boolean isTransfering = false;
    public CustomAnimation currentAnimation;
    public float scaleFactor = 1;
    public Solid solid = Solid.ghost;
    /**
     * Simple class name, compared as a string elsewhere, e.g. "Player".
     */
    public String type;

    public GameObject(float x, float y) {
        // Must run before setScaleFactor, which divides by the region's size; subclasses override
        // both.
        initTextureRegion();
        setScaleFactor(1);
        setPosition(x, y);
        type = getClass().getSimpleName();
    }

    protected void initTextureRegion() {
        textureRegion = new TextureRegion();
    }

    /**
     * Example: widthStandard 100, scaling 0.5 and a 40x80 region give width 50, height 100 and
     * radius 25.
     */
    public void setScaleFactor(float scaling) {
        scaleFactor = scaling;
        setWidth(Ship.widthStandard * scaling);
        setHeight(getWidth() / textureRegion.getRegionWidth() * textureRegion.getRegionHeight());
        radius = (getWidth() < getHeight() ? getWidth() : getHeight()) / 2;
    }

    public void setScaleFactorForWidth(float scaling) {
        scaleFactor = scaling;
        setWidth(Ship.widthStandard * scaling);
        setHeight(getWidth() / textureRegion.getRegionWidth() * textureRegion.getRegionHeight());
        radius = (getWidth() < getHeight() ? getWidth() : getHeight()) / 2;
    }

    /**
     * Fixes height instead and derives scaleFactor back: widthStandard 100, scaling 0.5 and a
     * 40x80 region give height 50, width 25 and scaleFactor 0.25.
     */
    public void setScaleFactorForHeight(float scaling) {
        setHeight(Ship.widthStandard * scaling);
        setWidth(getHeight() / textureRegion.getRegionHeight() * textureRegion.getRegionWidth());
        scaleFactor = getWidth() / Ship.widthStandard;
        radius = (getWidth() < getHeight() ? getWidth() : getHeight()) / 2;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void draw(Batch batch, float alpha) {
        //recalculating animations
        if (currentAnimation != null) {
            currentAnimation.update(Gdx.graphics.getDeltaTime());
            textureRegion = currentAnimation.getKeyFrame();
            // The finished animation's last frame stays in textureRegion.
            if (currentAnimation.isAnimationFinished()) {
                currentAnimation.reset();
                currentAnimation = null;
            }
        }
        //roation part
        if (this.alpha > 0) {
            Color color = getColor();
            color.a = this.alpha;
            batch.setColor(color);
            batch.draw(
                    textureRegion,
                    getX() - getWidth() / 2,
                    getY() - getHeight() / 2,
                    getWidth() / 2, getHeight() / 2,
                    getWidth(), getHeight(),
                    1, 1,
                    spriteRotation);
            color.a = 1;
            batch.setColor(color);
        }
    }

    public boolean collisionPossibility(GameObject obj) {
        return false;
    }

    public void collisionResult(GameObject obj) {

    }

    public void transferToScreen() {
        SerializableGameObject objForTransfering = serialize();
        // Converts y to centimeters measured down from the top of the screen, and x to a length
        // relative to the ship.
        objForTransfering.y = (Gdx.graphics.getHeight() - getY()) / Gdx.graphics.getPpcY();
        objForTransfering.x = GameManager.gameLauncher.pxToLength(getX() - GameManager.get().ship.getX(), true);
        objForTransfering.sendTime = Instant.now().getMillis();
        NetworkManager.get().sendGameObject(objForTransfering);
    }

    protected SerializableGameObject serialize() {
        return new SerializableGameObject(this);
    }

    public void spawnOnOtherScreen() {
        spriteRotation += 180;

        // Places the object above the top edge by the sent distance and mirrors x across the
        // screen width, matching the 180 degree turn.
        setY(Gdx.graphics.getHeight() + getY() * Gdx.graphics.getPpcY());
        setX(Math.abs(Gdx.graphics.getWidth() - (getX() * Gdx.graphics.getPpcX() + GameManager.get().ship.getX())));
        GameManager.get().addObject(this);
    }
}
