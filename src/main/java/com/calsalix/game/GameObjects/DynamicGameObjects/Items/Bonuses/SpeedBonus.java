/*
 * Pickup that speeds up the player. When spawnInSea is set, it calls Player.speedBonusEnable for
 * 30 seconds. Otherwise it shortens the hook and dash reload times and raises speed and
 * acceleration, with no timer to undo them.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GUI.JoyStick;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.TextureManager;

public class SpeedBonus extends Bonus {

    // Bonus increasing speed (For 30 seconds)

    static public float speedUp = 2;

    public SpeedBonus(float x, float y){
        super(x, y);
    }

    public SpeedBonus(Item item){
        super(item);
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().speedBonusT);
    }

    @Override
    public void take(Player player){
        // A player already on speed is skipped entirely, so even the base take does not run.
        if (!player.onSpeed) {
            super.take(player);
            if (spawnInSea) {
                player.speedBonusEnable(30 * 1000);
            }else{
                JoyStickHit joyStickHit = GameManager.get().joyStickHit;
                // Each reload time becomes its constant divided by 1.5 and truncated to int; for
                // example, 1000 gives 666.
                joyStickHit.currHookReloadTimeConst = (int)(GameManager.get().joyStickHit.hookReloadTimeConst / 1.5);
                JoyStick joyStick = GameManager.get().joyStick;
                joyStick.currDashReloadTimeConst = (int)(GameManager.get().joyStick.dashReloadTimeConst / 1.5);

                // With speedUp at 2, speed becomes about 1.67 times speedConst and accel becomes
                // 2.5 times accelConst.
                player.speed = speedUp / 1.2f * player.speedConst;
                player.accel = speedUp / 1.2f * 1.5f * player.accelConst;
            }
        }
    }
}
