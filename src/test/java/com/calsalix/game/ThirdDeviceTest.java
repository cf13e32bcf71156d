/*
 * Once a duel runs with one peer, a second client that joins must be told "alreadyConnected". Both
 * connections are then closed.
 */
package com.calsalix.game;

import org.junit.Test;

import static com.calsalix.game.GameHarness.*;

public class ThirdDeviceTest {
    @Test
    public void aThirdDeviceIsToldTheDuelIsTaken() {
        Peer first = Peer.joinHostedDuel(start());
        Peer third = Peer.join();
        third.expect("alreadyConnected");
        third.close();
        first.close();
    }
}
