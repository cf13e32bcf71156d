/*
 * Blast effect spawned where a bomb explodes. explosion() picks a scale from the bomb type,
 * registers the object, plays a sound and vibrates if the blast overlaps the ship. While dangerous
 * it takes a life from any Player it touches. A background thread removes it once currentAnimation
 * becomes null.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class Explosion extends GameObject {
    public boolean dangerous = false;
    public String bombType;

    public CustomAnimation animation;

    public Explosion(float x, float y, String bombType) {
        super(x, y);
        solid = Solid.ghost;
        this.bombType = bombType;
        animation = new CustomAnimation(0.075f, TextureManager.get().explosionAnim, 4, 2, 8, false);
    }
    public Explosion(GameObject obj) {
        super(obj);
        solid = Solid.ghost;
        animation = new CustomAnimation(0.075f, TextureManager.get().explosionAnim, 4, 2, 8, false);
    }
    public void explosion(float scale) {
        dangerous = true;
        currentAnimation = animation;
        textureRegion = currentAnimation.getKeyFrame();
        this.setScaleFactor(scale);

        // While isTransfering is set, the sound and the registration with GameManager are skipped.
        if(!isTransfering) {
            SoundManager.play(SoundManager.get().explosion, 1f);
            GameManager.get().addObject(this);
        }

        //vibro
        Ship ship = GameManager.get().ship;
        Rectangle shipZone = new Rectangle(ship.getX(), ship.getY(), ship.getWidth(), ship.getHeight()),
                  explosion = new Rectangle(getX() - getWidth()/2, getY() - getHeight()/2, getWidth(), getHeight());

        // The ship box starts at its x, y corner, while the explosion box is centred on x, y.
        if(shipZone.overlaps(explosion) || shipZone.contains(explosion)) {
            // The pattern alternates wait and vibrate milliseconds and is played once (repeat
            // index -1).
            Gdx.input.vibrate(new long[]{0, 60, 20, 50, 30, 40, 40, 30, 50, 20, 60, 10}, -1);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 16 ms; the object stays registered until currentAnimation is
                // cleared.
                while (currentAnimation != null) {
                    MyThread.sleep(16);
                }
                GameManager.get().removeObject(Explosion.this);
            }
        }).start();
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
    public void explosion() {
        // Each listed bomb type maps to a scale factor; a type matching no case leaves the
        // explosion unstarted.
        switch (bombType) {
            case "SimpleBomb" :
                explosion(3);
                break;
            case "TouchBomb" :
                explosion(3.6f);
                break;
            case "PotatoBomb" :
                explosion(4.2f);
                break;
            case "" :
                explosion(3);
                break;
        }
    }
    @Override
    public boolean collisionPossibility(GameObject gameObject) {
        return dangerous && gameObject.type.equals("Player");
    }

    @Override
    public void collisionResult(GameObject gameObject) {
        // The cast relies on collisionPossibility having matched the "Player" type.
        Ship.lives.remove(1, ((Player) gameObject).isEnemy, bombType, true);
    }

    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        // Replays the blast on the receiving screen.
        explosion();
    }
}
