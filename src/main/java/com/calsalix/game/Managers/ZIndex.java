/*
 * Restacks the scene2d actors every update into a fixed back-to-front layer order. init caches the
 * fixed actors from GameManager and creates the bucket lists. update sorts the given game objects
 * into those buckets, then raises each layer in turn, so the last actor raised draws on top. init
 * must run before update.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.Cannon;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Explosion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Puddle;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.Octopus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.CannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Shop;

import java.util.ArrayList;
import java.util.List;

public class ZIndex {
    private static ZIndex zIndexManager;
    public static ZIndex get(){return zIndexManager;}
    public static void create(){zIndexManager = new ZIndex();}

    /**
     * The fixed actors are cached in init, except player, which update re-reads on each call;
     * currItem is the item the player holds during the current pass, or null.
     */
    Actor player, cannon, ship, shop, currItem;
    ArrayList<Actor> puddles, explosions, otherGameObjects, usedCannonBalls, droppedItems, inSeaItems, otherItems, octopuses;
    /**
     * Actors kept above every game object, raised in list order so later entries sit higher;
     * public so other code can add to it.
     */
    public ArrayList<Actor> gui;

    /**
     * Call only after GameManager has built the ship, shop, cannon, player and GUI actors, because
     * these references are not looked up again here.
     */
    public void init(){
        ship = GameManager.get().ship;
        shop = GameManager.get().shop;
        cannon = GameManager.get().cannon;
        player = GameManager.get().player;
        gui = new ArrayList<>();
        gui.add(GameManager.get().drop);
        gui.add(GameManager.get().hud);
        gui.add(GameManager.get().joyStick);
        gui.add(GameManager.get().joyStickHit);


        inSeaItems = new ArrayList<>();
        puddles = new ArrayList<>();
        usedCannonBalls = new ArrayList<>();
        droppedItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        explosions = new ArrayList<>();
        otherGameObjects = new ArrayList<>();
        octopuses = new ArrayList<>();
    }

    public void update(List<GameObject> arr){
        inSeaItems.clear();
        puddles.clear();
        usedCannonBalls.clear();
        droppedItems.clear();
        otherItems.clear();
        otherGameObjects.clear();
        explosions.clear();
        currItem = null;
        octopuses.clear();

        for (GameObject gameObject: arr) {
            // These three are skipped because update raises them itself at fixed points in the
            // order.
            if(gameObject instanceof Cannon || gameObject instanceof Shop || gameObject instanceof Player){
                continue;
            }else if(gameObject instanceof Item){
                // Check order picks the layer when an item fits more than one: in the sea beats
                // all, then octopus, then the player's current item, then dropped, then used
                // cannon balls created on this screen; other used cannon balls go to otherItems.
                if(((Item) gameObject).inSea) {
                    inSeaItems.add(gameObject);
                }else if(gameObject instanceof Octopus){
                    octopuses.add(gameObject);
                }
                else if(GameManager.get().player.currItem==gameObject){
                    currItem = gameObject;
                }
                else if(((Item) gameObject).currState.equals(Item.State.dropped)) {
                    droppedItems.add(gameObject);
                }
                else if(gameObject instanceof CannonBall && ((CannonBall) gameObject).currState.equals(Item.State.used) && gameObject.createdOnThisScreen) {
                    usedCannonBalls.add(gameObject);
                }
                else {
                    otherItems.add(gameObject);
                }
            }
            else if(gameObject instanceof Explosion){
                explosions.add(gameObject);
            }
            else if(gameObject instanceof Puddle){
                puddles.add(gameObject);
            }
            else {
                otherGameObjects.add(gameObject);
            }
        }

        player = GameManager.get().player;

        // A setZIndex past the sibling count moves an actor to the end of its parent's children,
        // which draw last. So the order of these calls is the back-to-front order among siblings
        // in each group: sea items, ship, puddles, used balls, cannon, shop, dropped, other
        // objects, other items, players, held item, octopuses, explosions, GUI.
        try {
            for (Actor actor: inSeaItems) {
                actor.setZIndex(100000);
            }
            ship.setZIndex(100000);
            for (Actor actor: puddles) {
                actor.setZIndex(100000);
            }
            for (Actor actor: usedCannonBalls) {
                actor.setZIndex(100000);
            }
            cannon.setZIndex(100000);
            shop.setZIndex(100000);
            for (Actor actor: droppedItems) {
                actor.setZIndex(100000);
            }
            for (Actor actor: otherGameObjects) {
                actor.setZIndex(100000);
            }
            for (Actor actor: otherItems) {
                actor.setZIndex(100000);
            }
            // Raised only while the player is on a stage; the hook goes first so the player draws
            // over it.
            if(GameManager.get().player.getStage()!=null) {
                GameManager.get().player.hook.setZIndex(100000);
                player.setZIndex(100000);
            }
            // The enemy may be absent, so it and its hook are raised only when it exists and is on
            // a stage.
            if(GameManager.get().enemyPlayer!=null && GameManager.get().enemyPlayer.getStage()!=null) {
                GameManager.get().enemyPlayer.hook.setZIndex(100000);
                GameManager.get().enemyPlayer.setZIndex(100000);
            }
            if(currItem!=null) {
                currItem.setZIndex(100000);
            }
            for (Actor actor: octopuses) {
                actor.setZIndex(100000);
            }
            for (Actor actor: explosions) {
                actor.setZIndex(100000);
            }
            for (Actor actor: gui) {
                actor.setZIndex(100000);
            }
        }
        catch (IndexOutOfBoundsException ex){
            ex.printStackTrace();
        }
    }
}
