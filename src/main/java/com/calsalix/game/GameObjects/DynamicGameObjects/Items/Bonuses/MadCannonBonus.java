/*
 * A bonus that makes the cannon fire a quick burst. If the cannon is not already mad, a thread
 * marks it mad and shows the first mad-shot frame. It fires nine shots at half the usual interval,
 * waits one more second, then clears the flag and restores the normal shot frame.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;

public class MadCannonBonus extends Bonus {

    float time;

    public MadCannonBonus(float x, float y) {
        super(x, y);
    }

    public MadCannonBonus(Item _item) {
        super(_item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().madCannonBonusT);
    }

    @Override
    public void take(Player player) {

        // A pickup while the cannon is mad is ignored, and the bonus stays.
        if (!GameManager.get().cannon.isMad){
            super.take(player);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GameManager.get().cannon.isMad = true;
                    GameManager.get().cannon.textureRegion = GameManager.get().cannon.madShotAnimation.getKeyFrame();
                    // i runs from 1 to 9, so nine shots. With timeToFire at 1000 the gaps are 500
                    // ms, about 4.5 s of firing before the final 1 s pause.
                    for (int i = 1; i < 10; i++) {
                        GameManager.get().cannon.shoot(0.5f);
                        // timeToFire is read again before each sleep, so a change during the burst
                        // takes effect at once.
                        MyThread.sleep((long) (GameManager.get().cannon.timeToFire * 0.5f));
                    }
                    MyThread.sleep(1000);
                    GameManager.get().cannon.isMad = false;
                    GameManager.get().cannon.textureRegion = (TextureRegion) GameManager.get().cannon.shotAnimation.getKeyFrame(0);
                }
            }).start();
        }
    }
}
