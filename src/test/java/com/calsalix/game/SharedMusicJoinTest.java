/*
 * The game joins a duel that the test peer hosts with shared music. The peer then sends its
 * playlist and a play request, and the game's music manager must start playing the received track.
 */
package com.calsalix.game;

import com.badlogic.gdx.audio.Music;
import com.calsalix.game.Managers.MusicManager;
import com.calsalix.game.Screens.GameScreen;
import org.junit.Test;

import static com.calsalix.game.GameHarness.*;

public class SharedMusicJoinTest {
    @Test
    public void theJoinerPlaysTheTrackTheHostSends() throws Exception {
        GameLauncher game = start();
        Peer host = Peer.hostForConnect(game);
        // The host's setup messages go first. The game sends its screen size only after these, and
        // the host replies with its own size.
        host.send("currtime " + System.currentTimeMillis());
        host.send("MusicOnTwoPhones true");
        host.expect("OtherScreenSize");
        // The tail " true" is the host's water direction, which a hosting phone appends to its
        // screen size.
        host.sendScreenSize(game, 0, " true");
        waitFor("game screen", () -> onRender(() -> game.getScreen() instanceof GameScreen));
        host.expect("MusicManagerCreate");

        // The playlist lists track2 before track1 and ends with "true", matching the format the
        // game itself sends as host.
        host.send("SongPlaylist Music/GameMusic/track2.mp3 Music/GameMusic/track1.mp3 true");
        host.send("PlayRequest " + System.currentTimeMillis());
        waitFor("received track playing", () -> onRender(() -> {
            // MusicManager keeps the playing track in a private field, so the test reads it by
            // reflection on the render thread.
            Music music = GameHarness.field(MusicManager.get(), "currMusic");
            return music != null && music.isPlaying();
        }));
        host.close();
    }
}
