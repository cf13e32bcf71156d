package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.Screens.GameScreen;
import com.calsalix.game.SerializableObjects.SerializableGameObject;
import com.calsalix.game.SerializableObjects.SerializableItem;
import com.calsalix.game.SerializableObjects.SerializablePlayer;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import static com.calsalix.game.GameHarness.*;

/**
 * The other phone, played by the test: a KryoNet client or server that registers the classes
 * NetworkManager registers, in the same order, and speaks its text messages.
 */
public class Peer extends Listener {
    public static final int TCP = 54555, UDP = 21656;
    public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    /** Every text message received, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    public Client client;
    public Server server;

    public static void register(Kryo kryo) {
        kryo.register(Integer.class);
        kryo.register(String.class);
        kryo.register(SerializableGameObject.class);
        kryo.register(SerializableItem.class);
        kryo.register(SerializablePlayer.class);
        kryo.register(Float.class);
        kryo.register(Boolean.class);
        kryo.register(Vector2.class);
    }

    /**
     * Joins the game on this machine once it hosts, retrying while its server is not yet bound.
     */
    public static Peer join() {
        Peer peer = new Peer();
        peer.client = new Client(500000, 500000);
        register(peer.client.getKryo());
        peer.client.addListener(peer);
        peer.client.start();
        waitFor("game's server", () -> {
            try {
                peer.client.connect(1000, "localhost", TCP, UDP);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        return peer;
    }

    /**
     * Hosts as the other phone would, for the game's Connect to discover.
     */
    public static Peer host() throws Exception {
        Peer peer = new Peer();
        peer.server = new Server(500000, 500000);
        register(peer.server.getKryo());
        peer.server.addListener(peer);
        peer.server.start();
        peer.server.bind(TCP, UDP);
        return peer;
    }

    /**
     * From the main menu: this peer hosts and the game's Connect finds and joins it.
     */
    public static Peer hostForConnect(GameLauncher game) throws Exception {
        Peer host = host();
        openNetworkScreen(game);
        tap(field(game.networkScreen, "createClient"));
        waitFor("game joined", () -> host.server.getConnections().length == 1);
        return host;
    }

    /**
     * From the main menu: the game creates a server, this peer joins it and answers as a client
     * phone of the same size, until both sides have started the duel.
     */
    public static Peer joinHostedDuel(GameLauncher game) {
        openNetworkScreen(game);
        tap(field(game.networkScreen, "createServer"));
        Peer peer = join();
        peer.send("currtime " + System.currentTimeMillis());
        peer.expect("OtherScreenSize");
        peer.sendScreenSize(game, 0, "");
        waitFor("game screen", () -> onRender(() -> game.getScreen() instanceof GameScreen));
        peer.expect("ReadyToPlay");
        peer.send("ReadyToPlay");
        waitForDuel();
        return peer;
    }

    /**
     * The screen size of this phone: the game's own, wider by the given centimetres, with the
     * given tail (a host adds its water direction).
     */
    public void sendScreenSize(GameLauncher game, float extraWidth, String tail) {
        send("OtherScreenSize " + (game.centimeterWidth + extraWidth) + " " + game.centimeterHeight + " " + Gdx.graphics.getPpcX()
                + " " + Gdx.graphics.getPpcY() + " " + Gdx.graphics.getWidth() + " " + Gdx.graphics.getHeight() + tail);
    }

    public void send(Object message) {
        if (client != null) client.sendTCP(message);
        else server.sendToAllTCP(message);
    }

    /**
     * Waits for the first text message that starts with the prefix, skipping the others.
     */
    public String expect(String prefix) {
        String[] found = new String[1];
        waitFor("message " + prefix, () -> {
            Object o = received.poll();
            if (o instanceof String && ((String) o).startsWith(prefix)) found[0] = (String) o;
            return found[0] != null;
        });
        return found[0];
    }

    @Override
    public void received(Connection connection, Object object) {
        if (object instanceof String) log.add((String) object);
        if (!(object instanceof com.esotericsoftware.kryonet.FrameworkMessage)) received.add(object);
    }

    public void close() {
        if (client != null) client.stop();
        if (server != null) server.stop();
    }
}
