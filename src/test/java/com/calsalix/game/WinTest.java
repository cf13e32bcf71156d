/*
 * In a hosted duel, the peer sends "winLive". The end stage must then show the win message, and
 * the stored Wins count must rise by one.
 */
package com.calsalix.game;

import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;

public class WinTest {
    @Test
    public void aWinLiveFromThePeerCountsAWin() {
        GameLauncher game = start();
        // Reads the stored Wins before the duel, because earlier runs may already have counted
        // some.
        int wins = EndTest.stat("Wins");
        Peer peer = Peer.joinHostedDuel(game);
        GameScreen screen = onRender(() -> (GameScreen) game.getScreen());
        peer.send("winLive");
        // Waits both for the screen's private ended flag and for the end stage to be filled in, so
        // the label is read only after it is set.
        waitFor("end stage", () -> GameHarness.<Boolean>field(screen, "ended") && EndTest.text(screen.endStage, "casinoUses").length() > 0);
        assertEquals("Победа!", EndTest.text(screen.endStage, "winLoseLabel"));
        assertEquals(wins + 1, EndTest.stat("Wins"));
        peer.close();
    }
}
