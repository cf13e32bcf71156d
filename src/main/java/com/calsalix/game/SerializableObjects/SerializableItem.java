/*
 * Adds an Item's velocity, acceleration and state name to the base snapshot, plus a few per-type
 * values packed into shared fields, and reverses the process in toGameObject. Rebuilding runs in
 * layers: the base class builds a plain object, which is wrapped in a DynamicGameObject and then
 * an Item, motion and state are applied, and the type string then selects the concrete item class
 * built from that Item. A type with no matching case comes back as the plain Item.
 */
package com.calsalix.game.SerializableObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Barrel;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.PotatoBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.SimpleBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.TouchBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.BigPlayerMuck;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.DoubleMoney;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.DupeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.GoldenSeaBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.ImmunityBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.InfSpawnCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.LiveBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.MadCannonBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Octopus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Poison;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.ShopPriceDrop;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SmallPlayerBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SpeedBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.TakeOnAboard;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.UpgradeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.Managers.NetworkManager;

import org.joda.time.Instant;

public class SerializableItem extends SerializableGameObject{
    /**
     * Held as separate vectors: the constructor copies the components into new Vector2 instances
     * with set, so later movement of the source item does not change the snapshot.
     */
    private Vector2 velocity, accel;
    private String currState;

    public boolean isGold; //for CannonBall
    public boolean booleanValue; //for SimpleBomb, PotatoBomb
    /**
     * Its meaning depends on type: the amount for Money, timeToExplosion for SimpleBomb and
     * PotatoBomb, or the id for TouchBomb.
     */
    private int value; //for Money, PotatoBomb, TouchBomb, SimpleBomb
    private int currBetweenBleeps; //for PotatoBomb

    public SerializableItem(Item item){
        super(item);
        velocity = new Vector2().set(item.getVelocity());
        accel = new Vector2().set(item.getAccel());
        // Stored as text; getCurrState maps "dropped", "taked" and "used" back to State constants,
        // and any other text becomes used.
        currState = item.currState.toString();

        // Only these five types carry extra data; every other type keeps the defaults false and 0.
        // For example, a SimpleBomb with timeToExplosion 120 stores 120 in value and its activated
        // flag in booleanValue.
        switch (type){
            case "CannonBall":
                isGold = ((CannonBall)item).isGold;
                break;
            case "Money":
                value = ((Money)item).value;
                break;
            case "SimpleBomb":
                booleanValue = ((SimpleBomb)item).activated;
                value = ((SimpleBomb)item).timeToExplosion;
                break;
            case "TouchBomb":
                value = ((TouchBomb)item).id;
                break;
            case "PotatoBomb":
                booleanValue = ((PotatoBomb)item).activated;
                currBetweenBleeps = ((PotatoBomb)item).currBetweenBleeps;
                value = ((PotatoBomb)item).timeToExplosion;
                break;
        }
    }

    public SerializableItem(){}

    @Override
    public Item toGameObject() {
        // Logs the delay in milliseconds as now minus sendTime shifted by diffTimes. For example,
        // now 10500, sendTime 10300 and diffTimes 100 give 10500 - 10200 = 300.
        Gdx.app.log("delay check", ""+(Instant.now().getMillis() - (this.sendTime - NetworkManager.get().diffTimes)));
        // The base conversion may return an Explosion or Puddle, but here its result only serves
        // as the source for the DynamicGameObject wrapper.
        final Item item = new Item(new DynamicGameObject(super.toGameObject()));
        item.setVelocity(velocity);
        item.setAccel(accel);
        item.currState = getCurrState();
        // Applies the inverted flag to the outer Item as well, matching what the base conversion
        // did on the inner object.
        item.createdOnThisScreen = !createdOnThisScreen;

        switch (type) {
            case "CannonBall":
                CannonBall cannonBall = new CannonBall(item);
                // Scale is reapplied on the new CannonBall. A gold ball also swaps in its gold
                // texture, and every received cannon ball has takeAvailable set to true.
                cannonBall.scaleFactor = scaleFactor;
                cannonBall.setScaleFactor(scaleFactor);
                cannonBall.isGold = isGold;
                if(isGold) cannonBall.textureRegion = cannonBall.goldTexture;

                cannonBall.takeAvailable = true;
                return cannonBall;
            case "Barrel":
                return new Barrel(item);
            case "TakeOnAboard":
                return new TakeOnAboard(item);
            case "TouchBomb":
                TouchBomb touchBomb = new TouchBomb(item);
                touchBomb.id = value;
                return touchBomb;
            case "LiveBonus":
                return new LiveBonus(item);
            case "SimpleBomb":
                SimpleBomb simpleBomb = new SimpleBomb(item);
                simpleBomb.activated = booleanValue;
                simpleBomb.timeToExplosion = value;
                return simpleBomb;
            case "ImmunityBonus":
                return new ImmunityBonus(item);
            case "Poison":
                return new Poison(item);
            case "Octopus":
                return new Octopus(item);
            case "BigPlayerMuck":
                return new BigPlayerMuck(item);
            case "DoubleMoney":
                return new DoubleMoney(item);
            case "DupeCannonBall":
                return new DupeCannonBall(item);
            case "InfSpawnCannonBall":
                return new InfSpawnCannonBall(item);
            case "Money":
                // Money takes its amount through the constructor rather than through a field
                // assignment.
                return new Money(item,value);
            case "PotatoBomb":
                PotatoBomb potatoBomb = new PotatoBomb(item);
                potatoBomb.activated = booleanValue;
                potatoBomb.timeToExplosion = value;
                potatoBomb.currBetweenBleeps = currBetweenBleeps;

                return potatoBomb;
            case "ShopPriceDrop":
                return new ShopPriceDrop(item);
            case "SmallPlayerBonus":
                return new SmallPlayerBonus(item);
            case "UpgradeCannonBall":
                return new UpgradeCannonBall(item);
            case "MadCannonBonus":
                return new MadCannonBonus(item);
            case "SpeedBonus":
                return new SpeedBonus(item);
            case "GoldenSeaBonus":
                return new GoldenSeaBonus(item);
        }
        // Reached for any type string with no case above.
        return item;
    }

    /**
     * A null currState would throw in this switch. Any string that is not matched falls through to
     * used.
     */
    private Item.State getCurrState(){
        switch (currState){
            case "dropped": return Item.State.dropped;
            case "taked": return Item.State.taked;
            case "used": return Item.State.used;
            default:return Item.State.used;
        }
    }
}
