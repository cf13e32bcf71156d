/*
 * The game joins a Peer that acts as host on this machine. After they exchange the time and screen
 * sizes, the game must store the host's screen comparison and water direction.
 */
package com.calsalix.game;

import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertFalse;

public class JoinTest {
    @Test
    public void connectDiscoversAHostOnThisMachineAndTakesItsScreenAndWater() throws Exception {
        GameLauncher game = start();
        Peer host = Peer.hostForConnect(game);

        host.send("currtime " + System.currentTimeMillis());
        host.expect("currtime");
        host.expect("OtherScreenSize");
        // the host's screen is a centimetre wider, and its water flows to the right
        host.sendScreenSize(game, 1, " true");
        waitFor("game screen", () -> onRender(() -> game.getScreen() instanceof GameScreen));
        assertFalse(game.isLargerScreen);
        assertFalse(game.waterFlowsToTheRight);
        host.close();
    }
}
