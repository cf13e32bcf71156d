/*
 * Snapshots a Player's health, movement, bonus flags, timers and held item so the player can be
 * rebuilt as a new Player. toGameObject builds the Player from x and y directly instead of calling
 * the base conversion. Only the base fields it sets by hand (position, transfer flag and scale)
 * carry over.
 */
package com.calsalix.game.SerializableObjects;

import com.calsalix.game.GameObjects.DynamicGameObjects.Player;

public class SerializablePlayer extends SerializableGameObject{
    private float hp;
    private float speed;
    private float accel;
    private boolean isEnemy;
    private float maxOffset;
    private boolean immunity;
    private int immunityTimer;
    private boolean onSpeed;
    private int onSpeedTimer;
    public boolean bigBonus;
    public int bigBonusTimer;
    public boolean smallBonus;
    public int smallBonusTimer;

    public SerializableItem currItem;
    public boolean isTakeOnAboardTransfering;
    public boolean isTakeOnAboardReturn;
    public boolean isTakeOnAboardWinner;

    //For serializing
    public SerializablePlayer(Player player){
        super(player);
        // The held item serializes itself and the result is cast, so its serialize call must
        // return a SerializableItem. With no held item, currItem stays null.
        currItem = player.currItem == null ? null : (SerializableItem)player.currItem.serialize();
        hp = player.hp;
        speed = player.speed;
        accel = player.accel;
        isEnemy = player.isEnemy;
        maxOffset = player.maxOffset;
        immunity = player.immunity;
        immunityTimer = player.immunityTimer;
        onSpeed = player.onSpeed;
        onSpeedTimer = player.onSpeedTimer;
        smallBonus = player.smallBonus;
        smallBonusTimer = player.smallBonusTimer;
        bigBonus = player.bigBonus;
        bigBonusTimer = player.bigBonusTimer;
        isTakeOnAboardWinner = player.isTakeOnAboardWinner;
    }

    public SerializablePlayer(){}

    @Override
    public Player toGameObject() {
        Player player = new Player(x,y);
        player.isTransfering = true;
        player.currItem = currItem == null ? null : currItem.toGameObject();
        // A received held item starts fully transparent.
        if(player.currItem != null) player.currItem.alpha = 0f;
        player.hp = hp;
        player.speed = speed;
        player.accel = accel;
        // Inverted: a player that was not an enemy in the snapshot becomes an enemy here, and vice
        // versa.
        player.isEnemy = !isEnemy;
        player.maxOffset = maxOffset;
        player.immunity = immunity;
        // Each timer is copied only while its bonus flag is true; otherwise the new Player keeps
        // whatever timer value its constructor gave it.
        if(immunity)player.immunityTimer = immunityTimer;
        player.onSpeed = onSpeed;
        if(onSpeed) player.onSpeedTimer = onSpeedTimer;
        player.smallBonus = smallBonus;
        if(smallBonus) player.smallBonusTimer = smallBonusTimer;
        player.bigBonus = bigBonus;
        if(bigBonus)player.bigBonusTimer = bigBonusTimer;

        player.isTakeOnAboardTransfering = isTakeOnAboardTransfering;
        player.isTakeOnAboardReturn = isTakeOnAboardReturn;
        player.isTakeOnAboardWinner = isTakeOnAboardWinner;
        player.setScaleFactor(scaleFactor);

        return player;
    }
}
