/*
 * A throwable barrel that rolls and spins after being thrown, and breaks when its speed falls
 * below a threshold or a player touches it. Breaking spawns a Puddle and makes draw() animate two
 * half-sprites flying apart and fading. The barrel removes itself from GameManager only when that
 * fade ends.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.TextureManager;

public class Barrel extends Bomb {
    private Vector2 breakingDeceleration;
    private float leftX, leftY, rightX, rightY;
    private TextureRegion barrelSideLeft = new TextureRegion(TextureManager.get().barrelSideLeftT),
                          barrelSideRight = new TextureRegion(TextureManager.get().barrelSideRightT);
    private int breakingTime = 555;
    private boolean isBreaking = false;
    private float breakingDirLen = 2.5f;
    private Vector2 breakingDir = new Vector2(breakingDirLen, 0);
    /**
     * Alpha lost per frame while breaking is 1/555*16 ≈ 0.029, so the halves fade in about 35
     * frames.
     */
    private float alphaReduce = (1f/breakingTime * 16);
    /**
     * Only its sign is read, and it chooses the spin direction.
     */
    float throwingX = 0;


    public Barrel(float x, float y) {
        super(x, y);
    }
    public Barrel(Item item) {
        super(item);
    }
    @Override
    public void setScaleFactor(float scaleFactor) {
        super.setScaleFactor(0.8f);
    }
    @Override
    public void initTextureRegion() {
        super.textureRegion = new TextureRegion(TextureManager.get().barrelSideT);
    }
    @Override
    public void move() {
        Vector2 vel = new Vector2(getVelocity().x+getAccel().x, getVelocity().y+getAccel().y);
        setVelocity(vel);
        // The barrel breaks once its speed is below 25 times the acceleration length: speed 0.2
        // with acceleration 0.01 gives 0.2 - 0.25 < 0.
        if(getVelocity().len() - getAccel().len()*25 < 0) {
            explosion();
            return;
        }
        boolean isOutBorderX;
        // && binds tighter than ||, so the positive-width check guards only the smaller-screen
        // bound.
        if(GameManager.gameLauncher.isLargerScreen && (getX() - radius > Gdx.graphics.getWidth() || getX() + radius < 0) ||
           !GameManager.gameLauncher.isLargerScreen && (getX() - radius > GameManager.gameLauncher.otherCentimeterWidth*Gdx.graphics.getPpcX() || getX() + radius < 0)
           && GameManager.gameLauncher.otherCentimeterWidth*Gdx.graphics.getPpcX() > 0)
            isOutBorderX = true;
        else isOutBorderX = false;
        if(isOutBorderX || getY()+radius < 0) {
            MoveManager.get().remove(this);
            GameManager.get().removeObject(this);
            return;
        }
        // At sea the barrel drifts with the flow instead of following its own velocity.
        if(inSea) {
            if(GameManager.gameLauncher.waterFlowsToTheRight)
                moveBy(GameManager.get().seaFlowSpeed, 0);
            else
                moveBy(-GameManager.get().seaFlowSpeed, 0);
        } else {
            Vector2 moveVelocity = getMoveVelocity();
            moveBy(moveVelocity.x, moveVelocity.y);
        }
        spriteRotation();
    }
    @Override
    public void take(Player player) {
        // A breaking barrel ignores contact, and a thrown one breaks instead of being picked up.
        if(isBreaking) return;
        if(currState.equals(State.used))
            explosion();
        else
            super.take(player);
    }
    @Override
    public void use(Vector2 vec) {
        super.use(vec);
        throwingX = vec.x;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Alpha is written into the actor's own Color and reset to 1 on every exit path, so later
        // batch draws aren't faded.
        color.a = alpha;
        batch.setColor(color);
        if(!isBreaking) {
            batch.draw(textureRegion,
                    getX() - getWidth() / 2, getY() - getHeight() / 2,
                    getWidth() / 2, getHeight() / 2,
                    getWidth(), getHeight(),
                    1, 1,
                    spriteRotation);
        } else {
            if(alpha <= 0) {
                GameManager.get().removeObject(this);
                alpha = 0;
                color.a = 1;
                batch.setColor(color);
                return;
            }
            spriteRotation();
            // The halves move apart along breakingDir, which shrinks by about 0.072 per frame from
            // 2.5 and stops near the end of the fade.
            leftX -= breakingDir.x;
            leftY -= breakingDir.y;
            rightX += breakingDir.x;
            rightY += breakingDir.y;
            breakingDir.x += breakingDeceleration.x;
            breakingDir.y += breakingDeceleration.y;
            alpha -= alphaReduce;
            batch.draw(barrelSideLeft,
                    leftX - getWidth() / 2, leftY - getHeight() / 2,
                    getWidth() / 2, getHeight() / 2,
                    getWidth(), getHeight(),
                    1, 1,
                    spriteRotation);
            batch.draw(barrelSideRight,
                    rightX - getWidth() / 2, rightY - getHeight() / 2,
                    getWidth() / 2, getHeight() / 2,
                    getWidth(), getHeight(),
                    1, 1,
                    spriteRotation);
        }
        color.a = 1;
        batch.setColor(color);
    }
    @Override
    protected void spriteRotation() {
        if(currState.equals(State.used)) {
            if(this.createdOnThisScreen) {
                // Each call adds (speed + 0.036) * 48 degrees, negative for throws with x ≥ 0;
                // speed 0.1 gives about 6.5. Barrels not created on this screen spin the opposite
                // way.
                spriteRotation = (float) (spriteRotation + (getVelocity().len()+0.036)*48*(throwingX>=0 ? -1 : 1));
            }
            else
                spriteRotation = (float) (spriteRotation + (getVelocity().len()+0.036)*48*(throwingX>=0 ? -1 : 1)*(-1));
        }
    }
    @Override
    public void explosion() {
        isBreaking = true;
        // The halves split along the current rotation and are decelerated opposite to it.
        breakingDir.setAngle(spriteRotation);
        breakingDeceleration = new Vector2(breakingDir).scl(-1).setLength(breakingDirLen/breakingTime * 16);
        leftX = rightX = getX();
        leftY = rightY = getY();
        // A destroyed barrel still shows the break but leaves no puddle. No Explosion is made
        // here, and removal waits for draw().
        if(isDestroyed) return;
        MoveManager.get().remove(this);
        Puddle puddle = new Puddle(getX(), getY());
        puddle.spriteRotation = spriteRotation;
        puddle.explosion();
    }
}
