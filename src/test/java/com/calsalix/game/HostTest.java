package com.calsalix.game;

import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertTrue;

public class HostTest {
    @Test
    public void createdServerSendsTheSettingsAndOpensTheGameOnTheScreenSize() {
        GameLauncher game = start();
        Peer peer = Peer.joinHostedDuel(game);

        assertTrue(peer.log.get(0).startsWith("currtime "));
        assertTrue(peer.log.contains("MusicOnTwoPhones false"));
        assertTrue(peer.log.contains("penaltiesOn true"));
        assertTrue(peer.log.contains("PlayerSkin " + (1 - game.playerSkin)));
        assertTrue(peer.log.contains("WaterFlow true") || peer.log.contains("WaterFlow false"));
        // the water direction the host keeps is the one its screen size message carries last
        String size = peer.log.stream().filter(m -> m.startsWith("OtherScreenSize ")).findFirst().get();
        assertTrue(size, size.endsWith(" " + game.waterFlowsToTheRight));
        assertTrue(onRender(() -> game.getScreen() instanceof GameScreen));
        // on screens of one width the host counts as the larger one
        assertTrue(game.isLargerScreen);
        peer.close();
    }
}
