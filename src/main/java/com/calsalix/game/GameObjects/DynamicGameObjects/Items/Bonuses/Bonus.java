/*
 * Base class for pickups. Made at a position, a bonus starts dropped and soft; made from another
 * item, it only becomes soft. take does the shared pickup: vibration, removal from GameManager and
 * MoveManager, and the drink sound. Subclasses call it and then apply their own effect.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses;

import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.utils.Utils;

public class Bonus extends Item {
    public boolean spawnInSea = false;

    public Bonus(float x, float y) {
        super(x, y);
        currState = State.dropped;
        solid = GameObject.Solid.soft;
    }

    protected Bonus(Item _item) {
        super(_item);
        solid = GameObject.Solid.soft;
    }

    @Override
    public void setScaleFactor(float _scaleFactor) {
        // The argument is ignored; the size is set from height with 0.75.
        setScaleFactorForHeight(0.75f);
    }

    @Override
    public void take(Player player) {
        Utils.vibro();
        GameManager.get().removeObject(this);
        MoveManager.get().remove(this);
        // The sound always plays, but at volume 0 when the launcher's turnSound is false.
        SoundManager.get().drink.play(GameManager.gameLauncher.turnSound ? 1 : 0f);
    }
}
