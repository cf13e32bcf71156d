/*
 * Loads the game's sound effects into public fields and a list of backswing variants, and plays
 * them with the launcher's sound switch applied. create() must set the singleton before init().
 * Each MySound registers its clip in SoundManager.get()'s lists, and pause, resume and dispose
 * walk those lists.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.calsalix.game.GameManager;

import java.util.ArrayList;

public class SoundManager {
    /**
     * One Sound per file in Sounds/Backswings, in directory listing order.
     */
    public ArrayList<Sound> backSwings;
    public Sound cannonShot, explosion, money, insert, spin, payout,
            scroll, drink, touchBombButton, barrelBreak, dash, activateSimpleBomb, portalEntrance, portalExit, dropInWater;
    private ArrayList<Sound> sounds;
    private ArrayList<Music> musics;
    private static SoundManager soundManager;

    public static SoundManager get() {
        return soundManager;
    }

    public static void create() {
        soundManager = new SoundManager();
    }

    /**
     * Run once after create(), because the lists must exist before any MySound adds to them. Every
     * file here loads as a Sound, so musics stays empty on this path.
     */
    public void init() {
        sounds = new ArrayList<Sound>();
        musics = new ArrayList<Music>();
        backSwings = new ArrayList<Sound>();
        for(FileHandle file : Gdx.files.internal("Sounds/Backswings").list()){
            backSwings.add(new MySound(file.path(), true).sound);
        }
        cannonShot = new MySound("Sounds/cannonshot.mp3", true).sound;
        explosion = new MySound("Sounds/explosion.wav", true).sound;
        money = new MySound("Sounds/money.mp3", true).sound;
        insert = new MySound("Sounds/casino/insert.mp3", true).sound;
        spin = new MySound("Sounds/casino/spin.mp3", true).sound;
        payout = new MySound("Sounds/casino/payout.mp3", true).sound;
        scroll = new MySound("Sounds/scroll.wav", true).sound;
        drink = new MySound("Sounds/drink.mp3", true).sound;
        touchBombButton = new MySound("Sounds/touchBombButton.mp3", true).sound;
        barrelBreak = new MySound("Sounds/barrelBreak.mp3", true).sound;
        dash = new MySound("Sounds/dash.mp3", true).sound;
        activateSimpleBomb = new MySound("Sounds/activate_simplebomb.mp3", true).sound;
        portalEntrance = new MySound("Sounds/portalEntrance.mp3", true).sound;
        portalExit = new MySound("Sounds/portalExit.mp3", true).sound;
        dropInWater = new MySound("Sounds/dropInWater.mp3",true).sound;
    }

    /**
     * When turnSound is off the clip still plays, at volume 0; otherwise the given volume is
     * passed through unchanged.
     */
    public static void play(Sound sound, float volume) {
        sound.play(!GameManager.gameLauncher.turnSound ? 0 : volume);
    }

    /**
     * Sound.pause pauses every playing instance of each registered clip; resumeSounds mirrors
     * this.
     */
    public void pauseSounds() {
        for(Sound sound : sounds) {
            sound.pause();
        }
    }

    public void resumeSounds() {
        for(Sound sound : sounds) {
            sound.resume();
        }
    }

    public static void loop(Sound sound, float volume) {
        sound.loop(!GameManager.gameLauncher.turnSound ? 0 : volume);
    }

    /**
     * Loads one file: isSound picks Sound or Music. The result is recorded in the singleton's
     * lists, not in the enclosing instance's own lists.
     */
    class MySound {
        Sound sound;
        Music music;

        public MySound(String path, boolean isSound) {
            if (isSound) {
                sound = Gdx.audio.newSound(Gdx.files.internal(path));
                SoundManager.get().sounds.add(sound);
            } else {
                music = Gdx.audio.newMusic(Gdx.files.internal(path));
                SoundManager.get().musics.add(music);
            }
        }
    }

    /**
     * Frees every clip registered through MySound, backswings included. The public fields still
     * point at the disposed clips afterwards.
     */
    public void dispose() {
        for (Sound sound : sounds) {
            sound.dispose();
        }

        for (Music music : musics) {
            music.dispose();
        }
    }
}
