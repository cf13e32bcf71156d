/*
 * The test peer hosts and the game's Connect joins it. When the host then sends
 * "alreadyConnected", the network screen's alreadyConnected image must appear.
 */
package com.calsalix.game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;

public class RejectedJoinTest {
    @Test
    public void aJoinerToldAlreadyConnectedShowsThatPicture() throws Exception {
        GameLauncher game = start();
        Peer host = Peer.hostForConnect(game);
        host.send("alreadyConnected");
        Image picture = field(game.networkScreen, "alreadyConnected");
        // The image counts as shown once it has been added to a stage, checked on the render
        // thread.
        waitFor("already-connected picture", () -> onRender(() -> picture.getStage() != null));
        host.close();
    }
}
