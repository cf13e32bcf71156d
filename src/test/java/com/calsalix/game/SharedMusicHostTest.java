/*
 * With music on two phones turned on before the duel, the game as host must announce
 * "MusicOnTwoPhones true". It must then answer the joiner's "MusicManagerCreate" with a playlist
 * and, after that, a play request.
 */
package com.calsalix.game;

import org.junit.Test;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertTrue;

public class SharedMusicHostTest {
    @Test
    public void theHostAnswersTheJoinerWithItsPlaylistAndAPlayRequest() {
        GameLauncher game = start();
        game.musicOnTwoPhones = true;
        Peer peer = Peer.joinHostedDuel(game);
        assertTrue(peer.log.contains("MusicOnTwoPhones true"));
        peer.send("MusicManagerCreate");
        String playlist = peer.expect("SongPlaylist ");
        // The pattern accepts exactly two entries, each track1 or track2 followed by a space, and
        // then "true".
        assertTrue(playlist, playlist.matches("SongPlaylist (Music/GameMusic/track[12].mp3 ){2}true"));
        peer.expect("PlayRequest ");
        peer.close();
    }
}
