/*
 * Base for throwable bombs: it sets the shared throw speed, deceleration constants and soft
 * solidity. It explodes by removing itself and spawning an Explosion with its type and rotation.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;

public class Bomb extends Item {
    public static final float scaleFactorConst = 0.5f;

    public Bomb(float x, float y) {
        super(x,y);
        speedConst = 0.145f;
        accelConst = 0.009f;
        solid = Solid.soft;
    }
    Bomb(Item item) {
        super(item);
        speedConst = 0.145f;
        accelConst = 0.009f;
        solid = Solid.soft;
    }
    @Override
    public void setScaleFactor(float scaleFactor) {
        // Bombs other than Barrel and SimpleBomb get the fixed 0.5 scale here, whatever argument
        // is passed.
        if(!(this instanceof Barrel) && !(this instanceof SimpleBomb))
            super.setScaleFactor(scaleFactorConst);
        else super.setScaleFactor(scaleFactor);
    }

    @Override
    public void move() {
        super.move();
        spriteRotation();
    }

    public void explosion() {
        // Already destroyed bombs produce no explosion.
        if(isDestroyed) return;
        GameManager.get().removeObject(this);
        Explosion explosion = new Explosion(getX(),getY(), type);
        explosion.spriteRotation = spriteRotation;
        explosion.explosion();
    }

}
