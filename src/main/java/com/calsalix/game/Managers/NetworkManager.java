/*
 * Runs the two-device multiplayer link over KryoNet. One device creates a server bound to fixed
 * TCP and UDP ports; the other creates a client that finds it by UDP discovery and connects. Both
 * sides register the same Kryo classes and exchange a "currtime" handshake to estimate their clock
 * offset. Every received object then goes to one of two paths: serialized game objects are rebuilt
 * and spawned locally, while space-separated text commands are parsed by handleString and applied
 * to player, ship, joystick, music and launcher state. create must run before get, and
 * createServer or createClient sets userType, which decides how objects are sent and how several
 * commands are read.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameLauncher;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.Bomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.SimpleBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs.TouchBomb;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.GoldenSeaBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.TakeOnAboard;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.GameObjects.GameObject;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Screens.GameScreen;
import com.calsalix.game.SerializableObjects.SerializableGameObject;
import com.calsalix.game.SerializableObjects.SerializableItem;
import com.calsalix.game.SerializableObjects.SerializablePlayer;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.joda.time.Instant;

/**
 * Process-wide singleton; normally only one of serverClass and clientClass is built per session,
 * by whichever of createServer or createClient is called.
 */
public class NetworkManager {
    private static NetworkManager networkManager;
    private ServerClass serverClass;
    private ClientClass clientClass;
    /**
     * Both ports must be the same on both devices: the server binds them and the client discovers
     * on udpPort and then connects to both.
     */
    private final int tcpPort = 54555;
    private final int udpPort = 21656;
    /**
     * serverType and clientType are only tags compared with userType; userType stays 0 until a
     * ServerClass or ClientClass constructor assigns it, and with 0 sendGameObject sends nothing.
     */
    public final int serverType = 1488;
    public final int clientType = 1337;
    public int userType;
    private GameLauncher gameLauncher;
    public boolean isAlreadyConnected;
    /**
     * Clock offset in milliseconds, set by the "currtime" case. Both sides end up with server
     * stamp minus client stamp: server at 10000 and client at 9200 gives 800 on each device.
     * PlayRequest and DelayCheck subtract it to turn a server time into local time.
     */
    public long diffTimes;
    /**
     * Local stamp of the last "currtime" this side sent, kept so the peer's reply can be compared
     * against it.
     */
    private long ourTime;
    /**
     * Becomes true only once a "currtime" message from the peer has been handled, not when the
     * socket connects.
     */
    public boolean isConnected = false;
    /**
     * Set after the peer's "OtherScreenSize" message has filled in the launcher's other-screen
     * fields.
     */
    public boolean isConfigureScreen;
    /**
     * Lets dispose skip stopping when neither side was ever created.
     */
    public boolean isCreatedNetSubject = false;
    /**
     * Read by ClientClass.connect on each pass so dispose can end its retry loop.
     */
    private boolean isDestroyed;

    /**
     * Private so the only instance is the one made through create.
     */
    private NetworkManager(GameLauncher gameLauncher){
        this.gameLauncher = gameLauncher;
    }

    /**
     * Each call builds a fresh instance and replaces the one that get returns.
     */
    public static void create(GameLauncher  gameLauncher){
        networkManager = new NetworkManager(gameLauncher);
    }

    /**
     * Returns null until create has been called.
     */
    public static NetworkManager get(){
        return networkManager;
    }

    /**
     * The ServerClass constructor sets userType, starts the server and binds the ports before the
     * flag is raised.
     */
    public void createServer(){
        serverClass = new ServerClass();
        isCreatedNetSubject = true;
    }

    /**
     * Only prepares the client; clientConnect must be called afterwards to find and join a host.
     */
    public void createClient(){
        clientClass = new ClientClass();
        isCreatedNetSubject = true;
    }

    /**
     * Sent over UDP, from the server to every connection and from the client to the server, so
     * delivery is not guaranteed. With neither created (offline) nothing is sent.
     */
    public void sendGameObject(Object gameObj){
        if (userType == serverType){
            serverClass.server.sendToAllUDP(gameObj);
        }
        else if (userType == clientType) {
            clientClass.client.sendUDP(gameObj);
        }
    }

    /**
     * Returns only once connected or disposed, so the calling thread is held in the retry loop for
     * that whole time.
     */
    public void clientConnect(){
        clientClass.connect();
    }

    public void dispose(){
        // userType picks which side to stop; the flag keeps a side that was never built from being
        // dereferenced.
        if (isCreatedNetSubject) {
            if (userType == serverType)
                serverClass.stop();
            else
                clientClass.stop();
        }
        // Set after stopping so a client still looping in connect leaves the loop on its next
        // pass.
        isDestroyed = true;
    }

    /**
     * Restarts the clock handshake. The caller must pass a Server when this side is the server and
     * a Client otherwise, or the cast fails. The server sends its stamp to every TCP connection.
     */
    public void initTimeDif(Object socket){
        ourTime = System.currentTimeMillis();
        if (userType == serverType){
            ((Server)socket).sendToAllTCP("currtime "+ourTime);
        }
        else
            ((Client)socket).sendTCP("currtime "+ourTime);
    }

    /**
     * Client side of the link. Its constructor tags the manager as client, starts KryoNet's update
     * thread, registers classes and attaches the listener, in that order.
     */
    class ClientClass{
        Client client;
        ClientClass(){
            userType = clientType;
            // KryoNet's write buffer and object buffer sizes, both 500000 bytes, large enough for
            // the serialized game objects.
            client = new Client(500000,500000);
            client.start();
            // Kryo numbers registered classes in registration order, so this list must match
            // ServerClass.register entry for entry or the two sides decode each other's objects
            // wrongly.
            register();
            client.addListener(new ClientListener());
        }

        // Keeps discovering and connecting to a host until it succeeds or the manager is disposed
        void connect(){
            while (true) {
                if (isDestroyed)
                    break;
                try {
                    // discoverHost broadcasts on the UDP port and waits up to 1000 ms. If no host
                    // answers, the null address makes connect throw, which lands in the catch and
                    // starts another pass.
                    client.connect(1000, client.discoverHost(udpPort, 1000), tcpPort, udpPort);
                    break;
                } catch (Exception e) {
                    // A failed pass logs the hosts found by a short 16 ms discovery and then
                    // retries at once.
                    Gdx.app.log("network", "" + udpPort + " " + client.discoverHosts(udpPort, 16));
                }
            }
        }

        void register(){
            client.getKryo().register(Integer.class);
            client.getKryo().register(String.class);
            client.getKryo().register(SerializableGameObject.class);
            client.getKryo().register(SerializableItem.class);
            client.getKryo().register(SerializablePlayer.class);
            client.getKryo().register(Float.class);
            client.getKryo().register(Boolean.class);
            client.getKryo().register(Vector2.class);
        }

        void stop(){
            client.stop();
        }

        /**
         * KryoNet calls these methods on its own update thread, not on the render thread.
         */
        class ClientListener extends Listener{
            @Override
            public void connected(Connection connection) {
                // Client half of the handshake: it sends its own stamp, and the server computes
                // diffTimes from it when the server's "currtime" arrives here.
                ourTime = System.currentTimeMillis();
                connection.sendTCP("currtime "+ourTime);
                // Game-time statistics start on both devices at the moment of connection.
                StatisticManager.create();
                StatisticManager.get().startGameTime();
            }

            @Override
            public void disconnected(Connection connection) {
                // A server that refused this client as a second peer sets isAlreadyConnected
                // first, so that expected disconnect does not send the player back to the network
                // screen.
                if (!isAlreadyConnected){
                    try {
                        // The cast fails with ClassCastException when a non-game screen is
                        // showing, so a disconnect there is only printed. The loadingNetTextures
                        // check keeps a second disconnect from starting the load again.
                        if (!((GameScreen) GameManager.gameLauncher.getScreen()).loadingNetTextures) {
                            Gdx.app.log("kek","if");
                            // Queues the network screen's textures and spins until the asset
                            // manager reports them finished before asking GameScreen to switch.
                            gameLauncher.networkScreen.initLoadTextures();
                            while (!gameLauncher.networkScreen.assetManager.isFinished()) {
                            }
                            ((GameScreen) GameManager.gameLauncher.getScreen()).changeToNetworkScreen = true;
                            MusicManager.get().stop();
                        }
                    }
                    catch (ClassCastException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void received(Connection connection, Object o) {
                // Strings are text commands for handleString; the client passes its Client so
                // "alreadyConnected" can stop it.
                if (o instanceof String){
                    receiveString((String)o,client);
                }
                if (o instanceof SerializableGameObject){
                    // Rebuilds the sender's object as a local GameObject and spawns it as arriving
                    // from the other screen.
                    GameObject gameobj = ((SerializableGameObject)o).toGameObject();
                    gameobj.spawnOnOtherScreen();
                    // hookType names the hook already holding the object: "Player" attaches it to
                    // the local player's hook, "enemyPlayer" to the opponent's. Any other non-null
                    // value leaves it free, and the cast assumes a hooked object is an Item.
                    if (gameobj.hookType != null) {
                        if (gameobj.hookType.equals("Player")){
                            ((Item)gameobj).take(GameManager.get().player.hook);
                        }
                        else if (gameobj.hookType.equals("enemyPlayer")){
                            ((Item)gameobj).take(GameManager.get().enemyPlayer.hook);
                        }
                    }
                }
            }
        }
    }

    /**
     * Server side of the link. Its constructor tags the manager as server, starts the update
     * thread, registers classes, attaches the listener and finally binds the ports.
     */
    class ServerClass{
        Server server;
        ServerClass(){
            userType = serverType;
            server = new Server(500000,500000);
            server.start();
            register();
            server.addListener(new ServerListener());
            // A bind failure is only printed; the server object stays running without listening on
            // either port.
            try {
                server.bind(tcpPort, udpPort);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Must stay identical in order to ClientClass.register, since Kryo class IDs follow
         * registration order.
         */
        void register(){
            server.getKryo().register(Integer.class);
            server.getKryo().register(String.class);
            server.getKryo().register(SerializableGameObject.class);
            server.getKryo().register(SerializableItem.class);
            server.getKryo().register(SerializablePlayer.class);
            server.getKryo().register(Float.class);
            server.getKryo().register(Boolean.class);
            server.getKryo().register(Vector2.class);
        }

        void stop(){
            server.stop();
        }

        class ServerListener extends Listener{

            @Override
            public void connected(Connection connection) {
                // getConnections already includes the new peer, so a length above one means a
                // second device. It is told "alreadyConnected" and the client stops itself when it
                // handles that message.
                if (server.getConnections().length > 1){
                    connection.sendTCP("alreadyConnected");
                    return;
                }
                // Server half of the clock handshake, followed by the session settings the client
                // copies into its launcher.
                ourTime = System.currentTimeMillis();
                connection.sendTCP("currtime "+ourTime);
                connection.sendTCP("MusicOnTwoPhones "+gameLauncher.musicOnTwoPhones);
                connection.sendTCP("penaltiesOn "+gameLauncher.penaltiesOn);
                // The server draws skin 0 or 1 and sends the other one, so the two devices always
                // show different skins: a draw of 0 sends 1.
                gameLauncher.playerSkin = new Random().nextInt(2);
                connection.sendTCP("PlayerSkin "+(1-gameLauncher.playerSkin));
                // The client stores the negation of this value in its "WaterFlow" case.
                gameLauncher.waterFlowsToTheRight = new Random().nextBoolean();
                connection.sendTCP("WaterFlow "+gameLauncher.waterFlowsToTheRight);
                StatisticManager.create();
                StatisticManager.get().startGameTime();
            }

            @Override
            public void disconnected(Connection connection) {
                Gdx.app.log("kek","disconnect");
                // Only the disconnect of the connection with ID 1 sends this device back to the
                // network screen; a rejected extra peer leaving does nothing.
                if (connection.getID() == 1){
                    try {
                        if (!((GameScreen) GameManager.gameLauncher.getScreen()).loadingNetTextures) {
                            Gdx.app.log("kek","if");
                            gameLauncher.networkScreen.initLoadTextures();
                            while (!gameLauncher.networkScreen.assetManager.isFinished()) {
                            }
                            ((GameScreen) GameManager.gameLauncher.getScreen()).changeToNetworkScreen = true;
                            MusicManager.get().stop();
                        }
                    }
                    catch (ClassCastException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void received(Connection connection, Object o) {
                // Same routing as the client listener; here the Server is passed as the network
                // subject.
                if (o instanceof String){
                    receiveString((String)o,server);
                }
                if (o instanceof SerializableGameObject){
                    GameObject gameobj = ((SerializableGameObject)o).toGameObject();
                    gameobj.spawnOnOtherScreen();
                    if (gameobj.hookType != null) {
                        if (gameobj.hookType.equals("Player")){
                            ((Item)gameobj).take(GameManager.get().player.hook);
                        }
                        else if (gameobj.hookType.equals("enemyPlayer")){
                            ((Item)gameobj).take(GameManager.get().enemyPlayer.hook);
                        }
                    }
                }
            }
        }
    }


    /**
     * Wraps handleString so a malformed message is logged and dropped instead of reaching the
     * listener thread. Missing fields raise ArrayIndexOutOfBoundsException, bad numbers raise
     * NumberFormatException, bad enum names raise IllegalArgumentException, and failed asset loads
     * raise GdxRuntimeException.
     */
    private void receiveString(final String message, Object netSubject) {
        try {
            handleString(message, netSubject);
        } catch (IndexOutOfBoundsException | IllegalArgumentException | GdxRuntimeException e) {
            Gdx.app.log("network", "malformed message: " + message);
        }
    }

    /**
     * Accepts only relative asset paths and returns them unchanged. Empty, absolute or slash-led
     * names throw, and so does any ".." segment: "music/a.mp3" passes while "music/../x" throws,
     * and receiveString then drops the message.
     */
    private static String assetName(String name) {
        if (name.isEmpty() || new File(name).isAbsolute() || name.startsWith("/") || name.startsWith("\\"))
            throw new IllegalArgumentException(name);
        // Splits on both forward and back slashes so ".." is caught whichever separator is used.
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals(".."))
                throw new IllegalArgumentException(name);
        }
        return name;
    }

    /**
     * The first word is the command and the rest are its arguments; because the message is split
     * on single spaces, no argument can contain a space. Commands with no matching case are
     * ignored.
     */
    private void handleString(final String message, Object netSubject) {
        String[] splitString = message.split(" ");
        switch (splitString[0]){
            case "currtime":
                long otherTime = Long.parseLong(splitString[1]);
                // The two branches mirror each other so both devices store server stamp minus
                // client stamp.
                if (userType == serverType){
                    diffTimes = ourTime - otherTime;
                }
                else {
                    diffTimes = otherTime - ourTime;
                }
                Gdx.app.log("musicd","difftimes "+diffTimes);
                isConnected = true;
                break;
            case "alreadyConnected":
                // The flag is set before stop so the disconnected callback that follows skips the
                // screen switch. The cast assumes this message only reaches a client.
                isAlreadyConnected = true;
                ((Client)netSubject).stop();
                break;
            // Fields in order: width and height in centimeters, pixels per centimeter on x and y,
            // and pixel width and height. A client also reads an eighth field, the server's water
            // direction.
            case "OtherScreenSize": {
                gameLauncher.otherCentimeterWidth = Float.parseFloat(splitString[1]);
                gameLauncher.otherCentimeterHeight =  Float.parseFloat(splitString[2]);
                gameLauncher.otherPpcX = Float.parseFloat(splitString[3]);
                gameLauncher.otherPpcY = Float.parseFloat(splitString[4]);
                gameLauncher.otherGetWidth =  Float.parseFloat(splitString[5]);
                gameLauncher.otherGetHeight =  Float.parseFloat(splitString[6]);
                // Equal widths resolve differently on each side so exactly one device counts as
                // larger: with 10 cm on both, the server gets !(10<10), which is true, and the
                // client gets !(10<=10), which is false.
                if (userType == serverType)
                    gameLauncher.isLargerScreen = !(gameLauncher.centimeterWidth < gameLauncher.otherCentimeterWidth);
                else {
                    gameLauncher.isLargerScreen = !(gameLauncher.centimeterWidth <= gameLauncher.otherCentimeterWidth);
                    gameLauncher.waterFlowsToTheRight = !Boolean.parseBoolean(splitString[7]);
                }
                isConfigureScreen = true;
                break;
            }
            case "ReadyToPlay":
                Gdx.app.log("ReadyToPlay","prinyal");
                gameLauncher.enemyReadyToPlay = true;
                break;
            case "MovePlayerData": {
                // libGDX Vector2.fromString reads the "(x,y)" text that Vector2.toString writes;
                // it has no spaces, so it survives the split. The offset is negated in place
                // before being copied to the enemy player.
                Vector2 offsetPosition = new Vector2().fromString(splitString[1]);
                GameManager.get().enemyPlayer.setTargetVelByOffsetPosition(new Vector2(offsetPosition.scl(-1)));
                break;
            }
            // A swipe restores the enemy's full speed. If the enemy holds a bomb, the bomb is used
            // along the swipe; a touch bomb also tells the peer its id through "TouchBombThrowed",
            // and a simple bomb starts its fuse.
            case "SwipeData": {
                Vector2 swipe = new Vector2().fromString(splitString[1]);
                Item currItem = GameManager.get().enemyPlayer.currItem;
                GameManager.get().enemyPlayer.speed = GameManager.get().enemyPlayer.speedConst;
                if (currItem != null) {
                    if (currItem instanceof Bomb) {
                        GameManager.get().enemyPlayer.currItem.use(swipe);
                        if (currItem instanceof TouchBomb) {
                            sendGameObject("TouchBombThrowed " + ((TouchBomb) currItem).id);
                        }
                        if (currItem instanceof SimpleBomb) {
                            ((SimpleBomb) currItem).setTimeToExplosion();
                        }
                    }
                }
                break;
            }
            // Rotation start halves the enemy's speed, and the matching stop case resets it to
            // speedConst instead of doubling it back.
            case "PlayerSpriteRotationStart":
                GameManager.get().enemyPlayer.speed /= 2;
                break;
            case "PlayerSpriteRotation":{
                Vector2 vec = new Vector2().fromString(splitString[1]);
                // angle() is measured in degrees from the x axis, so a vector of (0,1) gives 90
                // and a target rotation of 0.
                GameManager.get().enemyPlayer.targetRotation = vec.angle() - 90;
                break;
            }
            case "PlayerSpriteRotationStop":
                GameManager.get().enemyPlayer.speed = GameManager.get().enemyPlayer.speedConst;
                break;
            case "HookSpawn":
                Gdx.app.log("hook","hook spawn");
                // x is mirrored across the screen from a centimeter offset: with width 1000, field
                // 2, ppcX 50 and ship x 100, x = 1000 - (100 + 100) = 800. The hook starts at the
                // top edge, and its rotation and angle are turned by 180 degrees and pi.
                GameManager.get().tmpPlayer = new Player(Gdx.graphics.getWidth() - (Float.parseFloat(splitString[1]) * Gdx.graphics.getPpcX() + GameManager.get().ship.getX()), Gdx.graphics.getHeight());
                GameManager.get().tmpPlayer.hook.spriteRotation = Float.parseFloat(splitString[2]) + 180;
                GameManager.get().tmpPlayer.hook.angleRad = (float) (Float.parseFloat(splitString[3]) + Math.PI);
                GameManager.get().tmpPlayer.hook.isEnemy = Boolean.parseBoolean(splitString[4]);
                GameManager.get().tmpPlayer.setY(GameManager.get().tmpPlayer.getY() + GameManager.get().tmpPlayer.hook.hookHeight);
                GameManager.get().tmpPlayer.hook.stickY = GameManager.get().tmpPlayer.getY();
                GameManager.get().tmpPlayer.hook.spawnOnOtherScreen();
                break;
            case "HookStop":
                // Relies on tmpPlayer having been set by an earlier "HookSpawn".
                GameManager.get().tmpPlayer.hook.stop();
                break;
            case "HookReturn":
                // The flag picks which local hook is marked returned and stopped: the opponent's
                // or this player's own.
                boolean isEnemy = Boolean.parseBoolean(splitString[1]);
                if (isEnemy) {
                    GameManager.get().enemyPlayer.hook.isReturned = true;
                    GameManager.get().enemyPlayer.hook.existsOtherHook = false;
                    GameManager.get().enemyPlayer.hook.stop();
                }
                else {
                    Gdx.app.log("hook","hook return");
                    GameManager.get().player.hook.isReturned = true;
                    GameManager.get().player.hook.existsOtherHook = false;
                    GameManager.get().player.hook.stop();
                }
                break;
            case "HookOnOtherScreenStart":
                // The enemy hook starts only when it is invisible (alpha 0) and the enemy holds no
                // item, so repeated starts while a hook is out are ignored.
                if (GameManager.get().enemyPlayer.hook.alpha == 0 && GameManager.get().enemyPlayer.currItem == null){
                    GameManager.get().enemyPlayer.hook.start(new Vector2().fromString(splitString[1]).scl(-1));
                    GameManager.get().enemyPlayer.speed  = GameManager.get().enemyPlayer.speedConst;
                }
                break;
            case "HookOnOtherScreenStop":
                GameManager.get().enemyPlayer.hook.stop();
                break;
            case "ReloadHook":
                // Counts reloadTime down from 6000 to 0 in 300 steps of 20 ms on its own thread.
                // isReloadingHook stays true until a "ReloadHookStop" message clears it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.get().joyStickHit.isReloadingHook = true;
                        GameManager.get().joyStickHit.reloadTime = 6000;
                        for (int i = 0; i < 6000; i+=20){
                            MyThread.sleep(20);
                            GameManager.get().joyStickHit.reloadTime -= 20;
                        }
                    }
                }).start();
                break;
            case "ReloadHookStop":
                GameManager.get().joyStickHit.isReloadingHook = false;
                break;
            case "Money":
                Ship.changeMoney(Integer.parseInt(splitString[1]));
                break;
            case "TouchBombBang":
                // The bomb with the sent id explodes if it exists here. If this player's detonator
                // button belongs to the same id, a held detonator is dropped along its facing and
                // the button is hidden and reset. The enemy's item is cleared in every case.
                TouchBomb bomb = GameManager.get().findTouchBomb(Integer.parseInt(splitString[1]));
                if (bomb != null){
                    bomb.explosion();
                }
                if (GameManager.get().joyStickHit.isTouchBombButton){
                    if (JoyStickHit.touchBombId == Integer.parseInt(splitString[1])){
                        if (GameManager.get().player.currItem.type.equals("TouchBombDetonator")){
                            Vector2 dropvec = new Vector2(1,0);
                            // Adding 90 undoes the -90 used for sprite rotations, turning the
                            // sprite angle back into a drop direction.
                            dropvec.setAngle(GameManager.get().player.currItem.spriteRotation + 90);
                            GameManager.get().player.currItem.use(dropvec);
                        }
                        GameManager.get().joyStickHit.isTouchBombButton = false;
                        GameManager.get().joyStickHit.setWidth(JoyStickHit.originWidth);
                        GameManager.get().joyStickHit.setHeight(JoyStickHit.originWidth);
                        JoyStickHit.touchBombId = -1;
                    }
                }
                GameManager.get().enemyPlayer.currItem = null;
                break;
            case "TouchBombThrowed":
                GameManager.get().joyStickHit.isTouchBombButton = true;
                JoyStickHit.touchBombId = Integer.parseInt(splitString[1]);
                break;
            case "winLive":
                // The win and lose cases record whether lives or money decided the game before
                // switching the ship state.
                StatisticManager.get().winLoseType = "Live";
                Ship.changeState(Ship.State.win);
                break;
            case "winMoney":
                StatisticManager.get().winLoseType = "Money";
                Ship.changeState(Ship.State.win);
                break;
            case "loseLive":
                StatisticManager.get().winLoseType = "Live";
                Ship.changeState(Ship.State.lose);
                break;
            case "loseMoney":
                StatisticManager.get().winLoseType = "Money";
                Ship.changeState(Ship.State.lose);
                break;
            case "setLives":
                Ship.lives.setLives(Integer.parseInt(splitString[1]),false);
                break;
            case "addLives":
                Ship.lives.add(Integer.parseInt(splitString[1]),false);
                break;
            case "removeLives":
                // Takes three arguments: the count, a text value passed through unchanged, and a
                // boolean.
                Ship.lives.remove(Integer.parseInt(splitString[1]),false, splitString[2], Boolean.parseBoolean(splitString[3]));
                break;
            case "GoldenSea":
                if (Boolean.parseBoolean(splitString[1])){
                    GoldenSeaBonus.enable();
                }
                else {
                    GoldenSeaBonus.disable();
                }
                break;
            case "TakeOnAboard":{
                Player player = GameManager.get().player;
                // Spawns the bonus midway between the ship's top and bottom borders, on the side
                // away from the player: for example, with borders 100 and 500, y = 300, and a
                // player on the right half gets x = borderLeft + radius.
                float y = Ship.borderDown + (Ship.borderTop - Ship.borderDown)/2.0f;
                float x;
                if (player.getX() > Gdx.graphics.getWidth()/2.0f){
                    x = Ship.borderLeft + player.radius;
                }
                else {
                    x = Ship.borderRight - player.radius;
                }
                new TakeOnAboard(0,0).spawn(x,y);
                break;
            }
            case "Dash":
                // The dash direction is negated like the other movement vectors taken from the
                // peer.
                GameManager.get().enemyPlayer.dash(new Vector2().fromString(splitString[1]).scl(-1));
                break;
            case "MusicManagerCreate":
                // When the music manager does not exist yet, a separate thread spins until it does
                // and then sends the first playlist, so the message is not lost.
                if (MusicManager.get() != null) {
                    MusicManager.get().firstSendPlayList();
                }
                else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (MusicManager.get() == null){

                            }
                            MusicManager.get().firstSendPlayList();
                        }
                    }).start();
                }
                break;
            case "SongPlaylist":
                MusicManager.get().musicNames.clear();
                // Song names are fields 1 to n-2 and the last field is a flag: "SongPlaylist a.mp3
                // b.mp3 true" gives [a.mp3, b.mp3] and true. With false and no names, get(0)
                // throws and receiveString drops the message.
                MusicManager.get().musicNames.addAll(Arrays.asList(splitString).subList(1,(splitString.length - 1)));
                Gdx.app.log("musicd",splitString[splitString.length-1]);
                if (Boolean.parseBoolean(splitString[splitString.length-1])) {
                    MusicManager.get().receivePlayList();
                }
                else {
                    Gdx.app.log("musicd","else playlist");
                    // With a false flag, the first named song is loaded as the next track, after
                    // assetName has checked its path.
                    MusicManager.get().nextMusic = Gdx.audio.newMusic(Gdx.files.internal(assetName(MusicManager.get().musicNames.get(0))));
                    MusicManager.get().nextMusic.setOnCompletionListener(MusicManager.get().getEndSongListener());
                    MusicManager.get().nextMusic.setVolume(MusicManager.get().volume);
                }
                Gdx.app.log("musicd","playlist "+MusicManager.get().musicNames.toString());
                break;
            case "PlayRequest":
                long serverTime = Long.parseLong(splitString[1]);
                // serverTime - diffTimes converts the server stamp to local time, and the delay is
                // how long ago that was: with server 50000, diffTimes 800 and local now 49500, the
                // delay is 49500 - 49200 = 300 ms.
                float delay = Instant.now().getMillis() - (serverTime - diffTimes);
                MusicManager.get().play(delay);
                Gdx.app.log("musicd","delay "+delay);
                break;
            case "dropItem":{
                if (GameManager.get().enemyPlayer.currItem != null) {
                    GameManager.get().enemyPlayer.currItem.drop();
                }
                break;
            }
            case "Pause":
                // The null check covers the time before any screen is set; the cast expects a
                // GameScreen.
                if (GameManager.gameLauncher.getScreen() != null) {
                    ((GameScreen) GameManager.gameLauncher.getScreen()).onPause();
                }
                break;
            case "Resume":
                if (GameManager.gameLauncher.getScreen() != null) {
                    ((GameScreen) GameManager.gameLauncher.getScreen()).onResume();
                }
                break;
            case "MusicOnTwoPhones":
                gameLauncher.musicOnTwoPhones = Boolean.parseBoolean(splitString[1]);
                break;
            case "penaltiesOn":
                gameLauncher.penaltiesOn = Boolean.parseBoolean(splitString[1]);
                break;
            case "MusicStop":
                MusicManager.get().stop();
                break;
            case "WaterFlow":
                // Stored inverted, matching the negation used for the client in "OtherScreenSize".
                gameLauncher.waterFlowsToTheRight = !Boolean.parseBoolean(splitString[1]);
                break;
            case "ChangeJoyStickState":
                // valueOf throws on an unknown state name, and receiveString then drops the
                // message. Any state other than Bomb removes the drop actor; Bomb queues it, but
                // only if it is not already on the stage.
                if (!JoyStickHit.JoyStickState.valueOf(splitString[1]).equals(JoyStickHit.JoyStickState.Bomb))
                {
                    GameManager.get().tempStageList.remove(GameManager.get().drop);
                }
                else {
                    if (!GameManager.get().getActors().contains(GameManager.get().drop, true)) {
                        GameManager.get().tempStageList.add(GameManager.get().drop);
                    }
                }
                GameManager.get().joyStickHit.currState = JoyStickHit.JoyStickState.valueOf(splitString[1]);
                break;
            case "HookMovingBtnStop":
                GameManager.get().joyStickHit.hookMoving = false;
                // Ends hook movement with a vibration and restores the button's original size;
                // both dimensions use originWidth.
                Utils.takeVibro();
                GameManager.get().joyStickHit.setWidth(JoyStickHit.originWidth);
                GameManager.get().joyStickHit.setHeight(JoyStickHit.originWidth);
                break;
            case "ChangeMoney":
                // Passes current money minus the received value: with 120 held and 100 received,
                // changeMoneyDiff gets 20.
                Ship.changeMoneyDiff(Ship.getMoney() - Integer.parseInt(splitString[1]));
                break;
            case "UsedOnAboard":
                GameManager.get().usingTakeOnAboard = true;
                break;
            case "UsedOnAboardFinish":
                GameManager.get().usingTakeOnAboard = false;
                break;
            case "PlayerSkin":
                gameLauncher.playerSkin = Integer.parseInt(splitString[1]);
                break;
            case "DestroyOtherHook":
                // Removes the other hook and releases any item it carried as dropped and soft,
                // then resets the hook invisible, still and at its stick point so a later
                // "HookSpawn" can reuse it.
                if (GameManager.get().tmpPlayer != null){
                    GameManager.get().removeObject(GameManager.get().tmpPlayer.hook);
                    if (GameManager.get().tmpPlayer.hook.itemInHook != null){
                        GameManager.get().tmpPlayer.hook.itemInHook.currState = Item.State.dropped;
                        GameManager.get().tmpPlayer.hook.itemInHook.solid = GameObject.Solid.soft;
                        GameManager.get().tmpPlayer.hook.itemInHook.isTransfering = false;
                        GameManager.get().tmpPlayer.hook.itemInHook = null;
                    }
                    GameManager.get().tmpPlayer.hook.isStop = false;
                    GameManager.get().tmpPlayer.hook.alpha = 0;
                    GameManager.get().tmpPlayer.hook.velocity = 0;
                    GameManager.get().tmpPlayer.hook.setX(GameManager.get().tmpPlayer.hook.stickX);
                    GameManager.get().tmpPlayer.hook.setY(GameManager.get().tmpPlayer.hook.stickY);
                }
                break;
            case "speedBonusEnable":
                // Halves both reload constants; "speedBonusDisable" doubles them, so the two cases
                // are meant to arrive in pairs.
                GameManager.get().joyStickHit.hookReloadTimeConst /= 2;
                GameManager.get().joyStick.dashReloadTimeConst /= 2;
                break;
            case "speedBonusDisable":
                GameManager.get().joyStickHit.hookReloadTimeConst *= 2;
                GameManager.get().joyStick.dashReloadTimeConst *= 2;
                break;
            case "BigPlayerMuck":{
                if (Boolean.parseBoolean(splitString[1])){
                    // On its own thread, grows the player by 1.4 for 30000 ms, counting
                    // bigBonusTimer down in 20 ms steps, then restores the scale saved before the
                    // change.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.get().player.bigBonus = true;
                            GameManager.get().player.bigBonusTimer = 30000;
                            float scaleFactor = GameManager.get().player.getScaleFactor();
                            GameManager.get().player.setScaleFactor(scaleFactor*1.4f);
                            for (int i = GameManager.get().player.bigBonusTimer; i > 0; i-=20){
                                GameManager.get().player.bigBonusTimer -= 20;
                                MyThread.sleep(20);
                            }
                            GameManager.get().player.setScaleFactor(scaleFactor);
                            GameManager.get().player.bigBonus = false;
                        }
                    }).start();
                }
                else {
                    // A false flag applies a 1.15 scale-up with no timer and no restore.
                    GameManager.get().player.setScaleFactor(GameManager.get().player.getScaleFactor() * 1.15f);
                }
                break;
            }
            case "DelayCheck":
                // Logs the same latency formula as "PlayRequest" for the stamp sent by the peer.
                Gdx.app.log("delay check",""+(Instant.now().getMillis() - (Long.parseLong(splitString[1]) - get().diffTimes)));
                break;
        }
    }

}
