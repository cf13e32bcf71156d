/*
 * Starts a hosted duel with a test peer, closes the peer's connection, and expects the game to
 * return to its network screen.
 */
package com.calsalix.game;

import org.junit.Test;

import static com.calsalix.game.GameHarness.*;

public class PeerLeavesTest {
    @Test
    public void theGameReturnsToTheNetworkScreenWhenThePeerLeaves() {
        GameLauncher game = start();
        Peer peer = Peer.joinHostedDuel(game);
        peer.close();
        waitFor("network screen", () -> onRender(() -> game.getScreen() == game.networkScreen));
    }
}
