package com.calsalix.game;

import com.badlogic.gdx.audio.Music;
import com.calsalix.game.Managers.MusicManager;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;

public class MusicTest {
    @Test
    public void theHostPlaysItsOwnPlaylistWithoutMusicOnTwoPhones() {
        Peer peer = Peer.joinHostedDuel(start());
        waitFor("host's track playing", () -> onRender(() -> GameHarness.<Music>field(MusicManager.get(), "currMusic").isPlaying()));
        peer.close();
    }
}
