/*
 * Resolves circle overlaps between game objects, keeps the player and dropped items inside the
 * ship's borders, removes objects that leave through the top of the screen, and handles sword
 * clashes between the local and enemy player. A single instance is built by create() and then
 * fetched with get(). Each updateCollision call runs the sword check first and then walks the
 * object list, testing every object against each earlier one. Pair handling depends on each
 * object's Solid kind (ghost, soft, heavy) and its collisionPossibility answer.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.DynamicGameObject;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Explosion;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.GameObjects.Shop;
import com.calsalix.game.SerializableObjects.SerializablePlayer;

import java.util.List;

public class CollisionManager {
    /**
     * Stays null until create() runs, so get() returns null before that.
     */
    private static CollisionManager collisionManager;

    public static CollisionManager get() {
        return collisionManager;
    }

    public static void create() {
        collisionManager = new CollisionManager();
    }

    //----------------------------------------------------------------------------------------------------------------

    public void updateCollision(List<GameObject> arr) {
        // Runs once per call, before any object is moved by the pair resolution below.
        checkSwordCollision();
        for (int i = 0; i < arr.size(); i++) {
            checkBorderCrossing(arr.get(i));
            // With j < i each unordered pair is visited exactly once. Border crossing is checked
            // for object i before its pairs, so an object removed there is still paired in this
            // pass because the list is not re-read.
            for (int j = 0; j < i; j++) {
                // Object i gets collisionResult only if it declares it can collide with j;
                // otherwise j gets the callback if it can collide with i. If neither can,
                // non-ghost pairs are only pushed apart. For that case the return value is
                // ignored, and a ghost pair with no possibility is skipped entirely.
                if (arr.get(i).collisionPossibility(arr.get(j))) {
                    if (checkCollisionBtwObjects(arr.get(i), arr.get(j))) {
                        arr.get(i).collisionResult(arr.get(j));
                    }
                }
                else if (arr.get(j).collisionPossibility(arr.get(i))) {
                    if (checkCollisionBtwObjects(arr.get(j), arr.get(i))) {
                        arr.get(j).collisionResult(arr.get(i));
                    }
                }
                else if (!arr.get(i).solid.equals(GameObject.Solid.ghost) && !arr.get(j).solid.equals(GameObject.Solid.ghost)) {
                    checkCollisionBtwObjects(arr.get(j), arr.get(i)); // without interaction
                }
            }
            // The dangerous flag is cleared right after the explosion's pairs with earlier-indexed
            // objects are handled. Pairs formed later in this pass, with higher-indexed objects,
            // see it as false. Explosions are never clamped to the ship borders.
            if (arr.get(i).type.equals("Explosion")) {
                if (((Explosion) arr.get(i)).dangerous) {
                    ((Explosion) arr.get(i)).dangerous = false;
                }
            }
            else {
                checkShipBorderCollision(arr.get(i));
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    private boolean checkCollisionBtwObjects(GameObject obj1, GameObject obj2) {
        // Overlap is a circle test: the objects touch when the distance between their centres is
        // at most the sum of their radii. For example, radii 10 and 15 with centres 20 apart
        // overlap by 5.
        float dx = obj2.getX() - obj1.getX();
        float dy = obj2.getY() - obj1.getY();
        Vector2 vecBtwCenters = new Vector2(dx, dy);
        float distBtwCenters = vecBtwCenters.len();
        float sumRad = obj1.radius + obj2.radius;
        if (distBtwCenters <= sumRad) {
            if (!obj1.solid.equals(GameObject.Solid.ghost) && !obj2.solid.equals(GameObject.Solid.ghost)) {
                // The centre-to-centre vector from obj1 to obj2 is rescaled to the overlap depth;
                // obj1 is pushed along its negative and obj2 along it. In the example above the
                // length becomes 25 − 20 = 5. If the centres coincide the vector is zero, and
                // libGDX's setLength leaves a zero vector unchanged, so nothing is pushed.
                vecBtwCenters.setLength(sumRad - distBtwCenters);

                if (obj1.solid.equals(GameObject.Solid.soft)) {
                    if (obj2.solid.equals(GameObject.Solid.soft)) {
                        // Two soft Items are separated only when they are in the same currState.
                        // Items in different states pass through each other, although the method
                        // still reports true.
                        if (obj1 instanceof Item && obj2 instanceof Item) {
                            Item item1 = (Item) obj1;
                            Item item2 = (Item) obj2;
                            if (item1.currState == item2.currState) {
                                // Each item takes half the overlap, 2.5 apiece in the example.
                                obj1.moveBy(-vecBtwCenters.x / 2f, -vecBtwCenters.y / 2f);
                                obj2.moveBy(vecBtwCenters.x / 2f, vecBtwCenters.y / 2f);
                                //------------------------------------- bounce both items back
                                item1.getVelocity().scl(-0.5f);
                                // Acceleration is set opposite to the reversed velocity with
                                // magnitude accelConst, so the bounce decelerates. For a zero
                                // velocity the copy stays zero and the acceleration is zero, which
                                // the checks below cover.
                                item1.getAccel().set(new Vector2(item1.getVelocity()).scl(-1).setLength(item1.accelConst));

                                item2.getVelocity().scl(-0.5f);
                                item2.getAccel().set(new Vector2(item2.getVelocity()).scl(-1).setLength(item2.accelConst));

                                // If item1 was at rest it takes the reverse of item2's already
                                // halved, reversed velocity. With item2 originally moving at (4,
                                // 0), item2 ends at (−2, 0) and item1 at (2, 0), so the resting
                                // item is carried along item2's original direction. At most one of
                                // these two branches runs.
                                if (item1.getVelocity().x == 0 && item1.getVelocity().y == 0) {
                                    item1.setVelocity(new Vector2(item2.getVelocity()).scl(-1));
                                    item1.getAccel().set(new Vector2(item1.getVelocity()).scl(-1).setLength(item1.accelConst));
                                }
                                else if (item2.getVelocity().x == 0 && item2.getVelocity().y == 0) {
                                    item2.setVelocity(new Vector2(item1.getVelocity()).scl(-1));
                                    item2.getAccel().set(new Vector2(item2.getVelocity()).scl(-1).setLength(item2.accelConst));
                                }
                            }
                        }
                        else {
                            // A soft pair where at least one object is not an Item splits the
                            // overlap evenly and keeps its velocities.
                            obj1.moveBy(-vecBtwCenters.x / 2f, -vecBtwCenters.y / 2f);
                            obj2.moveBy(vecBtwCenters.x / 2f, vecBtwCenters.y / 2f);
                        }
                    }
                    else if (obj2.solid.equals(GameObject.Solid.heavy)) {
                        if (obj1 instanceof Item && ((Item) obj1).currState.equals(Item.State.used)) {
                            return false; // used items don't collide with heavy objects
                        }
                        // The heavy object does not move; the soft one takes the whole overlap, 5
                        // units in the example.
                        obj1.moveBy(-vecBtwCenters.x, -vecBtwCenters.y);

                        // Inside this branch the velocity is zero, so both scaled copies are zero
                        // and the object is left with zero velocity and zero acceleration. Players
                        // are excluded from this reset.
                        if (obj1 instanceof DynamicGameObject
                                && ((DynamicGameObject) obj1).getVelocity().x == 0
                                && ((DynamicGameObject) obj1).getVelocity().y == 0
                                && !obj1.type.equals("Player")) {
                            ((DynamicGameObject) obj1).setVelocity(new Vector2(((DynamicGameObject) obj1).getVelocity()).scl(-0.15f));
                            ((DynamicGameObject) obj1).setAccel(new Vector2(((DynamicGameObject) obj1).getAccel())
                            .set(new Vector2(((DynamicGameObject) obj1).getVelocity()).scl(-0.05f)));
                        }
                        // Marking the item dropped makes checkShipBorderCollision clamp it to the
                        // ship from now on.
                        if (obj1 instanceof Item) {
                            ((Item) obj1).currState = Item.State.dropped;
                        }
                    }
                }
                else if (obj1.solid.equals(GameObject.Solid.heavy)) {
                    // Mirror of the soft-vs-heavy case with the roles swapped. The used-item check
                    // comes before obj2's solidity is examined, so a used Item against a heavy
                    // obj1 never counts as a collision.
                    if (obj2 instanceof Item && ((Item) obj2).currState.equals(Item.State.used)) {
                        return false; // used items don't collide with heavy objects
                    }
                    if (obj2.solid.equals(GameObject.Solid.soft)) {
                        // obj2 sits at the positive end of the vector, so it is pushed by +vec to
                        // move away from obj1.
                        obj2.moveBy(vecBtwCenters.x, vecBtwCenters.y);
                        if (obj2 instanceof DynamicGameObject
                                && ((DynamicGameObject) obj2).getVelocity().x == 0
                                && ((DynamicGameObject) obj2).getVelocity().y == 0
                                && !obj2.type.equals("Player")) {
                            ((DynamicGameObject) obj2).setVelocity(new Vector2(((DynamicGameObject) obj2).getVelocity()).scl(-0.15f));
                            ((DynamicGameObject) obj2).setAccel(new Vector2(((DynamicGameObject) obj2).getAccel())
                            .set(new Vector2(((DynamicGameObject) obj2).getVelocity()).scl(-0.05f)));
                        }
                        if (obj2 instanceof Item) {
                            ((Item) obj2).currState = Item.State.dropped;
                        }
                    }
                    else if (obj2.solid.equals(GameObject.Solid.heavy)) {
                        // Two heavy objects share the overlap evenly, like a soft pair.
                        obj1.moveBy(-vecBtwCenters.x / 2f, -vecBtwCenters.y / 2f);
                        obj2.moveBy(vecBtwCenters.x / 2f, vecBtwCenters.y / 2f);
                    }
                }
            }
            // Any overlap reports true here, including pairs with a ghost object, so the caller's
            // collisionResult still fires for ghosts.
            return true;
        }
        else {
            // This branch runs only for pairs that do not overlap. A shop whose window is on a
            // stage closes it once the player is no longer touching the shop.
            if ((obj1.type.equals("Player") && obj2.type.equals("Shop")
            && ((Shop) obj2).window.getStage() != null)
            || (obj2.type.equals("Player") && obj1.type.equals("Shop")
            && ((Shop) obj1).window.getStage() != null)){
                if (obj1.type.equals("Shop")) {
                    ((Shop)obj1).removeWindow();
                }
                else {
                    ((Shop)obj2).removeWindow();
                }
            }
            // Likewise, cannon rotation is switched off once the player and the cannon are tested
            // and found apart. Pairs skipped in updateCollision never reach this branch.
            if (GameManager.get().cannon.canRotate) {
                if (obj1 == GameManager.get().player && obj2 == GameManager.get().cannon ||
                        obj2 == GameManager.get().player && obj1 == GameManager.get().cannon) {
                    GameManager.get().cannon.canRotate = false;
                }
            }
            return false;
        }
    }

    private void checkShipBorderCollision(GameObject obj) {
        // The player's circle is kept fully inside the four Ship border lines. Other objects are
        // handled only when they are Items.
        float r = obj.radius;

        if (obj.type.equals("Player")) {
            Player player = ((Player) obj);
            // Each side is clamped independently. The bounce applies only when targetVel is zero
            // but acceleration is not. For example, velocity (−4, 2) hitting the left border
            // becomes (2, 1), and the acceleration's x component flips sign too.
            if (obj.getX() - r < Ship.borderLeft) {
                obj.setX(Ship.borderLeft + r);
                //----------------
                if (player.targetVel.x == 0 && player.targetVel.y == 0
                        && (player.getAccel().x != 0 || player.getAccel().y != 0)) {
                    player.getVelocity().scl(0.5f);
                    player.getVelocity().x *= -1.0f;
                    player.getAccel().x *= -1.0f;
                }
                //----------------
            }
            if (obj.getY() - r < Ship.borderDown) {
                obj.setY(Ship.borderDown + r);
                //----------------
                if (player.targetVel.x == 0 && player.targetVel.y == 0
                        && (player.getAccel().x != 0 || player.getAccel().y != 0)) {
                    // Logs velocity and acceleration before and after the bottom-border bounce;
                    // the top border logs the same way.
                    Gdx.app.log("borderDown", "start " + player.getVelocity() + " " + player.getAccel());
                    player.getVelocity().scl(0.5f);
                    player.getVelocity().y *= -1.0f;
                    player.getAccel().y *= -1.0f;
                    Gdx.app.log("borderDown", "stop " + player.getVelocity() + " " + player.getAccel());
                }
                //----------------
            }
            if (obj.getX() + r > Ship.borderRight) {
                obj.setX(Ship.borderRight - r);
                //----------------
                if (player.targetVel.x == 0 && player.targetVel.y == 0
                        && (player.getAccel().x != 0 || player.getAccel().y != 0)) {
                    player.getVelocity().scl(0.5f);
                    player.getVelocity().x *= -1.0f;
                    player.getAccel().x *= -1.0f;
                }
                //----------------
            }
            if (obj.getY() + r > Ship.borderTop) {
                obj.setY(Ship.borderTop - r);
                //----------------
                if (player.targetVel.x == 0 && player.targetVel.y == 0
                        && (player.getAccel().x != 0 || player.getAccel().y != 0)) {
                    Gdx.app.log("borderTop", "start " + player.getVelocity() + " " + player.getAccel());
                    player.getVelocity().scl(0.5f);
                    player.getVelocity().y *= -1.0f;
                    player.getAccel().y *= -1.0f;
                    Gdx.app.log("borderTop", "stop " + player.getVelocity() + " " + player.getAccel());
                }
                //----------------
            }
        }
        else if (obj instanceof Item) {
            ((Item) obj).inSea = false;
            // Only dropped, unhooked items are clamped. inSea is reset to false every call and set
            // back to true only when the item lies outside the ship rectangle.
            if (((Item) obj).currState.equals(Item.State.dropped)) {
                if (obj.hookType == null) {
                    Ship ship = GameManager.get().ship;
                    Rectangle shipZone = new Rectangle(ship.getX(), ship.getY(),
                            ship.getWidth(), ship.getHeight());
                    // Inside the ship rectangle, horizontal clamping happens only when the centre
                    // is still within a side border and the edge pokes past it. Vertical clamping
                    // happens whenever an edge is beyond the top or bottom border.
                    if (shipZone.contains(obj.getX(), obj.getY())) {
                        if (obj.getX() > Ship.borderLeft && obj.getX() - r < Ship.borderLeft) {
                            obj.setX(Ship.borderLeft + r);
                        } else if (obj.getX() < Ship.borderRight && obj.getX() + r > Ship.borderRight) {
                            obj.setX(Ship.borderRight - r);
                        }
                        if (obj.getY() + r > Ship.borderTop) {
                            obj.setY(Ship.borderTop - r);
                        }
                        else if (obj.getY() - r < Ship.borderDown) {
                            obj.setY(Ship.borderDown + r);
                        }
                    }
                    else {
                        // Outside the ship, an item whose circle overlaps the ship's top or bottom
                        // edge is moved fully clear by its radius plus 1% of the ship height. For
                        // example, with height 200 and r 10, an item just above the top ends at
                        // top + 12.
                        if (obj.getY() < ship.getY() + ship.getHeight() + r
                                && obj.getY() > ship.getY() + ship.getHeight()) { // over ship
                            obj.setY(ship.getY() + ship.getHeight() + r + ship.getHeight() * 0.01f);
                        }
                        else if (obj.getY() > ship.getY() - r && obj.getY() < ship.getY()) { // under ship
                            obj.setY(ship.getY() - r - ship.getHeight() * 0.01f);
                        }
                        ((Item) obj).inSea = true;
                    }
                }
            }
        }
    }

    //------------------------------------------------------------------- not ship border collision
    private void checkBorderCrossing(GameObject obj) {
        // isTransfering stays set until the object's top edge is back below the screen height.
        // While it is set, neither the transfer nor the removal below can trigger.
        if (obj.isTransfering && obj.getY() + obj.radius < GameManager.height) {
            obj.isTransfering = false;
        }
        // isBorderCrossing ensures transferToScreen fires once when the top edge first reaches the
        // screen height, not on every later call. Hooks and destroyed objects are never
        // transferred.
        if (obj.getY() + obj.radius >= GameManager.height && !obj.isTransfering
                && !obj.type.equals("Hook") && !obj.isDestroyed && !obj.isBorderCrossing) {
            obj.isBorderCrossing = true;
            obj.transferToScreen();
        }
        // Once the bottom edge is past the screen height the object is fully off the top and is
        // removed. Removing it from MoveManager also zeroes its velocity and acceleration.
        if (obj.getY() - obj.radius >= GameManager.height && !obj.isTransfering
                && !obj.type.equals("Hook")) {
            if (obj instanceof Player) {
                if (!((Player)obj).isEnemy) {
                    GameManager.get().playerOnScreen = false;
                }
            }
            obj.isBorderCrossing = false;
            GameManager.get().removeObject(obj);
            if (obj instanceof DynamicGameObject) {
                MoveManager.get().remove(((DynamicGameObject) obj));
            }
        }
    }

    //------------------------------------------------------------------- sword collision
    private void checkSwordCollision() {
        // Runs only while the local player is on screen and the enemy player exists and is
        // attached to a stage.
        if (GameManager.get().playerOnScreen
                && GameManager.get().enemyPlayer != null
                && GameManager.get().enemyPlayer.getStage() != null) {
            Vector2 playerSwordP1 = new Vector2(GameManager.get().player.getSwordX(),
                    GameManager.get().player.getSwordY());
            Vector2 playerSwordP2 = new Vector2(GameManager.get().player.getSwordEndX(),
                    GameManager.get().player.getSwordEndY());
            Vector2 enemySwordP1 = new Vector2(GameManager.get().enemyPlayer.getSwordX(),
                    GameManager.get().enemyPlayer.getSwordY());
            Vector2 enemySwordP2 = new Vector2(GameManager.get().enemyPlayer.getSwordEndX(),
                    GameManager.get().enemyPlayer.getSwordEndY());
            Vector2 intersectionPoint = new Vector2();
            if (Intersector.intersectSegments(
            playerSwordP1, playerSwordP2, enemySwordP1, enemySwordP2, intersectionPoint)) {
                Vector2 vecPushOff = new Vector2();
                // The sword whose tip lies closer to the crossing point decides the push. Its
                // distance becomes a vector rotated to that player's sprite rotation plus 90
                // degrees, and the players move half each in opposite directions. For example,
                // tips 3 and 5 units away give a push of length 3, 1.5 per player.
                if (intersectionPoint.dst(playerSwordP2) <= intersectionPoint.dst(enemySwordP2)) {
                    vecPushOff.set(intersectionPoint.dst(playerSwordP2), 0);
                    vecPushOff.rotate(GameManager.get().player.getSpriteRotation() + 90);
                    GameManager.get().player.moveBy(-vecPushOff.x / 2f, -vecPushOff.y / 2f);
                    GameManager.get().enemyPlayer.moveBy(vecPushOff.x / 2f, vecPushOff.y / 2f);
                }
                else {
                    vecPushOff.set(intersectionPoint.dst(enemySwordP2), 0);
                    vecPushOff.rotate(GameManager.get().enemyPlayer.getSpriteRotation() + 90);
                    GameManager.get().player.moveBy(vecPushOff.x / 2f, vecPushOff.y / 2f);
                    GameManager.get().enemyPlayer.moveBy(-vecPushOff.x / 2f, -vecPushOff.y / 2f);
                }
            }

            // The fourth argument of Intersector.intersectSegmentCircle is a squared radius, so
            // the hit circle's radius is the square root of 4 × radius. For instance, radius 25
            // gives a circle of radius 10. The enemy-hits-player test runs only when the player's
            // sword missed.
            if (Intersector.intersectSegmentCircle(playerSwordP1, playerSwordP2,
                    new Vector2(GameManager.get().enemyPlayer.getX(),
                            GameManager.get().enemyPlayer.getY()), GameManager.get().enemyPlayer.radius * 4)) {
                Ship.lives.remove(1, true, "Sword", true);
            }
            else if (Intersector.intersectSegmentCircle(enemySwordP1, enemySwordP2,
                    new Vector2(GameManager.get().player.getX(),
                            GameManager.get().player.getY()), GameManager.get().player.radius * 4)) {
                // Unless the player has immunity, the enemy is marked winner and a serialized copy
                // without its item is sent over the network. The enemy is then removed locally,
                // the Hook joystick state is switched on and then off, and the player's texture is
                // reset to walkT before a life is taken.
                if (!GameManager.get().player.immunity) {
                    GameManager.get().enemyPlayer.isTakeOnAboardWinner = true;
                    SerializablePlayer serializablePlayer = (SerializablePlayer)
                            GameManager.get().enemyPlayer.serialize();
                    serializablePlayer.isTakeOnAboardReturn = true;
                    serializablePlayer.currItem = null;
                    NetworkManager.get().sendGameObject(serializablePlayer);
                    GameManager.get().removeObject(GameManager.get().enemyPlayer);
                    JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, true);
                    JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, false);
                    GameManager.get().enemyOnScreen = false;
                    GameManager.get().player.textureRegion = GameManager.get().player.walkT;
                    Ship.lives.remove(1, false, "Sword", true);
                }
            }
        }
    }


}
