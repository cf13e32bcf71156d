/*
 * In a hosted duel without music on two phones, the host plays its own playlist. Pressing Back
 * must send "Pause" to the peer and turn the preloaded next track down to 0.1.
 */
package com.calsalix.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.calsalix.game.Managers.MusicManager;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;

public class MusicTest {
    @Test
    public void theHostPlaysItsOwnPlaylistWithoutMusicOnTwoPhones() {
        Peer peer = Peer.joinHostedDuel(start());
        waitFor("host's track playing", () -> onRender(() -> GameHarness.<Music>field(MusicManager.get(), "currMusic").isPlaying()));
        // pausing turns down the preloaded next track as well
        Music next = onRender(() -> field(MusicManager.get(), "nextMusic"));
        // BACK is the key that Escape maps to on the desktop.
        key(Input.Keys.BACK);
        peer.expect("Pause");
        assertEquals(0.1f, onRender(next::getVolume), 0f);
        peer.close();
    }
}
