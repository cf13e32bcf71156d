/*
 * Plays the game's background tracks from Music/GameMusic in shuffled order and, in two-phone
 * mode, keeps a server and a client in step through NetworkManager. create() builds the singleton,
 * and its constructor picks a mode from the launcher's musicOnTwoPhones flag and the network role.
 * Each track's completion listener disposes it and calls nextSong, which promotes the preloaded
 * nextMusic and starts it through play. Playback therefore runs as a chain of listener callbacks.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.calsalix.game.GameManager;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.Instant;

public class MusicManager {

    /**
     * Role codes compared with NetworkManager's userType; the code only tests them for equality.
     */
    private final int serverType = 1488;
    private final int clientType = 1337;
    private int userType;
    private static MusicManager musicManager;
    /**
     * Playback order, indexed by currSong. tempList keeps every track path and is reshuffled to
     * build each new round of musicNames.
     */
    ArrayList<String> musicNames = new ArrayList<>();
    private ArrayList<String> tempList = new ArrayList<>();
    private Music currMusic;
    /**
     * Preloaded track for currSong + 1, or the first track of a reshuffled round, so the switch on
     * completion needs no loading.
     */
    Music nextMusic;
    private int currSong = 0;
    float volume;
    private boolean musicOnTwoPhones;

    private MusicManager() {
        userType = NetworkManager.get().userType;
        musicOnTwoPhones = GameManager.gameLauncher.musicOnTwoPhones;

        setVolume();
        // In two-phone mode a client only announces itself and builds no playlist here. Otherwise
        // each device shuffles and loads its own list, and the server starts playing at once.
        if (musicOnTwoPhones) {
            if (userType == clientType) {
                NetworkManager.get().sendGameObject("MusicManagerCreate");
            }
        } else {
            for (FileHandle file : Gdx.files.internal("Music/GameMusic").list()) {
                tempList.add("Music/GameMusic/" + file.name());
            }
            shuffle();
            musicNames.addAll(tempList);

            currMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(currSong)));
            currMusic.setOnCompletionListener(getEndSongListener());
            currMusic.setVolume(volume);

            if (userType == serverType) {
                play(0);
            }
        }
    }

    /**
     * Volume is 0.5 normally, 0.1 while paused and 0 when music is off. currMusic and a preloaded
     * nextMusic are updated here; a nextMusic created later picks up the value then.
     */
    public void setVolume() {
        if (GameManager.gameLauncher.turnMusic) {
            if (GameManager.get().paused) {
                volume = 0.1f;
            } else {
                volume = 0.5f;
            }
        } else {
            volume = 0f;
        }
        if (currMusic != null) {
            currMusic.setVolume(volume);
        }
        if (nextMusic != null) {
            nextMusic.setVolume(volume);
        }
    }

    //создание
    public void firstSendPlayList() {
        // Runs on its own thread so the one-second pause does not block the caller. The list goes
        // out with firstTime true before the track loads, and the timestamped PlayRequest is sent
        // just before local playback starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (FileHandle file : Gdx.files.internal("Music/GameMusic").list()) {
                    tempList.add("Music/GameMusic/" + file.name());
                }
                shuffle();
                musicNames.addAll(tempList);
                sendPlayList(true);
                currMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(currSong)));
                currMusic.setOnCompletionListener(getEndSongListener());
                currMusic.setVolume(volume);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendPlayRequest();
                play(0);
            }
        }).start();
    }


    public static MusicManager get() {
        return musicManager;
    }

    public static void create() {
        musicManager = new MusicManager();
    }

    //перемешать список с песнями
    private void shuffle() {
        Collections.shuffle(tempList);
    }


    /**
     * With 5 tracks, finishing index 4 makes currSong 5, which wraps to 0. That matches the
     * reshuffled round that play() preloaded into nextMusic.
     */
    private void nextSong() {
        currSong++;
        currMusic = nextMusic;

        if (currSong == musicNames.size()) {
            currSong = 0;
        }

        if (!musicOnTwoPhones) {
            sendPlayRequest();
        } else {
            play(0);
        }
    }

    /**
     * The server branch ignores time. At the last index (currSong + 1 == size) a round ends: the
     * list is reshuffled, its new first track is preloaded, and in two-phone mode the new order is
     * sent with firstTime false.
     */
    public void play(float time) {
        if (userType == serverType) {
            currMusic.play();
            if (currSong + 1 == musicNames.size()) {
                shuffle();
                musicNames.clear();
                musicNames.addAll(tempList);

                nextMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(0)));
                nextMusic.setOnCompletionListener(getEndSongListener());
                nextMusic.setVolume(volume);
                if (musicOnTwoPhones) {
                    sendPlayList(false);
                }
                return;
            }
            nextMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(currSong + 1)));
            nextMusic.setOnCompletionListener(getEndSongListener());
            nextMusic.setVolume(volume);
        } else {
            //курсор в нужное время и, соответственно, воспроизведений музыки в нужной позиции
            currMusic.setPosition(time * 0.001f);
            currMusic.play();

            // On the last index a client preloads nothing and returns before the log call.
            if (currSong + 1 == musicNames.size()) {
                return;
            }

            nextMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(currSong + 1)));
            nextMusic.setOnCompletionListener(getEndSongListener());
            nextMusic.setVolume(volume);
        }
        Gdx.app.log("musicd", "play");
    }

    private void sendPlayList(boolean firstTime) {
        //Список песен отправляем с флагом того, первый ли это список
        String arr = musicNames.toString().replace("[", "").replace("]", "").replace(", ", " ");
        NetworkManager.get().sendGameObject("SongPlaylist " + arr + " " + firstTime);
    }

    //создание текущей песни по полученному списку
    public void receivePlayList() {
        // Uses musicNames and currSong as they already stand; it loads and configures the track
        // but does not start it.
        currMusic = Gdx.audio.newMusic(Gdx.files.internal(musicNames.get(currSong)));
        currMusic.setOnCompletionListener(getEndSongListener());
        currMusic.setVolume(volume);
    }

    private void sendPlayRequest() {
        // Carries the sender's current epoch time in milliseconds.
        NetworkManager.get().sendGameObject("PlayRequest " + Instant.now().getMillis());
    }


    public Music.OnCompletionListener getEndSongListener() {
        // A fresh listener for each track. It disposes the finished Music before nextSong replaces
        // the reference.
        return new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                music.dispose();
                nextSong();
            }
        };
    }

    public void stop() {
        if (currMusic != null) {
            currMusic.stop();
            currMusic.dispose();
        }
        // After a track change nextMusic may still be the track now in currMusic.
        if (nextMusic != null && nextMusic != currMusic) {
            nextMusic.dispose();
        }
    }

}
