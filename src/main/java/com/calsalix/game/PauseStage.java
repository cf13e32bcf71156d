/*
 * Pause menu built as a scene2d stage with four image buttons: sound toggle, music toggle, resume
 * and quit. The buttons start off screen and slide into a centred two-by-two grid with
 * shiftButtons, then slide back out with pushApartButtons. Call the constructor, then init to load
 * assets, build the buttons and attach listeners, then initInput to route touches and the Android
 * back key here. Resume, from either the button or the back key, and quit each start a background
 * thread. The shared isButtonPressed flag makes further resume or quit presses be ignored until
 * that thread ends.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.calsalix.game.Managers.MusicManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Screens.GameScreen;

public class PauseStage extends Stage {
    private GameLauncher gameLauncher;
    private ImageButton resume, quit, sound, music;
    private Sound smallBtnSound;
    /**
     * Wrappers that are positioned and animated; each button's image size is set through its
     * container's actor's image cell.
     */
    private Container<ImageButton> resumeC, quitC, soundC, musicC;
    /**
     * The on/off pairs are swapped into each toggle button's imageUp style whenever its setting
     * flips.
     */
    private Texture soundOnT, soundOffT, musicOnT, musicOffT, resumeT, quitT;
    private InputMultiplexer inputMultiplexer;
    private InputProcessor inputProcessor;
    /**
     * Shared by the touch listeners, the back-key handler and the threads they start: it is set
     * when resume or quit begins and cleared only at the end of that background thread.
     */
    private boolean isButtonPressed;
    /**
     * Stores the launcher only; no textures, sounds or actors exist until init runs.
     */
    public PauseStage(ScreenViewport scr, GameLauncher gameLauncher){
        super(scr);
        this.gameLauncher = gameLauncher;
    }
    /**
     * The sizes in initButtons use getWidth(), so the viewport must already have its size. Run
     * this before initInput, because the back-key handler calls pushApartButtons, which needs the
     * containers.
     */
    public void init(){
        smallBtnSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/smallbtnsound.mp3"));
        initTextures();
        initButtons();
        initListeners();

    }
    /**
     * Replaces the app's global input processor. The stage is added first, so button touches are
     * handled there, and the anonymous processor only gets events the stage leaves unhandled.
     */
    public void initInput(){
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK keeps the system from acting on the key, so keyDown below receives it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        inputMultiplexer.addProcessor(this);
        inputProcessor = new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                // Runs the same sequence as the resume button's touchUp. Every other key and
                // pointer event returns false, so it passes on unhandled.
                if(keycode == Input.Keys.BACK) {
                    // Ignored, like the buttons, while a resume or quit is running.
                    if(isButtonPressed)
                        return true;
                    isButtonPressed = true;
                    pushApartButtons();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The 700 ms wait outlasts the 0.5 s slide-out, so the buttons are
                                // off screen before the game resumes.
                                Thread.sleep(700);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if(NetworkManager.get().isCreatedNetSubject)
                                NetworkManager.get().sendGameObject("Resume");
                            ((GameScreen) GameManager.gameLauncher.getScreen()).onResume();
                            isButtonPressed = false;
                        }
                    }).start();
                    return true;
                }
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        };
        inputMultiplexer.addProcessor(inputProcessor);
    }
    private void initTextures(){
        soundOnT = new Texture(Gdx.files.internal("GUI/UI/sound_on.png"));
        soundOffT = new Texture(Gdx.files.internal("GUI/UI/sound_off.png"));
        musicOnT = new Texture(Gdx.files.internal("GUI/UI/music_on.png"));
        musicOffT = new Texture(Gdx.files.internal("GUI/UI/music_off.png"));
        resumeT = new Texture(Gdx.files.internal("GUI/resume_btn.png"));
        quitT = new Texture(Gdx.files.internal("GUI/quit_btn.png"));
    }
    /**
     * Each button sits in a lower row (sound, music) or an upper row (resume, quit) and starts
     * just past the left or right screen edge, matching pushApartButtons' targets.
     */
    private void initButtons(){
        sound = new ImageButton(new TextureRegionDrawable(soundOnT));
        if(!gameLauncher.turnSound)
            sound.getStyle().imageUp = new TextureRegionDrawable(soundOffT);
        soundC = new Container<ImageButton>(sound);
        // The image is 8% of the stage width, and its height keeps the button's width-to-height
        // ratio. For example, a 1000-wide stage and a 64x32 button give an 80x40 image.
        soundC.getActor().getImageCell().size(getWidth() * 0.08f, getWidth() * 0.08f / sound.getWidth() * sound.getHeight());
        // Starts left of the screen (x = -prefWidth) with its vertical centre at h/2 - h/6. For a
        // 600-high screen that is 200, so y = 200 - prefHeight/2.
        soundC.setPosition(-soundC.getPrefWidth(), Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - soundC.getPrefHeight() / 2f);
        addActor(soundC);
        music = new ImageButton(new TextureRegionDrawable(musicOnT));
        if(!gameLauncher.turnMusic)
            music.getStyle().imageUp = new TextureRegionDrawable(musicOffT);
        musicC = new Container<ImageButton>(music);
        musicC.getActor().getImageCell().size(getWidth() * 0.08f, getWidth() * 0.08f / music.getWidth() * music.getHeight());
        // x is the left edge, so width + prefWidth puts the button one full button-width beyond
        // the right edge.
        musicC.setPosition(Gdx.graphics.getWidth() + musicC.getPrefWidth(), Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - musicC.getPrefHeight() / 2f);
        addActor(musicC);
        resume = new ImageButton(new TextureRegionDrawable(resumeT));
        resumeC = new Container<ImageButton>(resume);
        // Resume and quit use 20% of the stage width, e.g. 200 on a 1000-wide stage.
        resumeC.getActor().getImageCell().size(getWidth() * 0.2f, getWidth() * 0.2f / resume.getWidth() * resume.getHeight());
        resumeC.setPosition(-resumeC.getPrefWidth(), Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - resumeC.getPrefHeight() / 2f);
        addActor(resumeC);
        quit = new ImageButton(new TextureRegionDrawable(quitT));
        quitC = new Container<ImageButton>(quit);
        quitC.getActor().getImageCell().size(getWidth() * 0.2f, getWidth() * 0.2f / quit.getWidth() * quit.getHeight());
        quitC.setPosition(Gdx.graphics.getWidth() + quitC.getPrefWidth(), Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - quitC.getPrefHeight() / 2f);
        addActor(quitC);
        Gdx.app.log("lol", quitC.getX() + " " + quitC.getY());
    }
    /**
     * Each move takes 0.5 s. On a 1000x600 screen the left edges go to about 333.3 and 666.7, and
     * the row centres to 200 and 400. Only y subtracts half the height, so the column x values are
     * left edges.
     */
    public void shiftButtons(){
        soundC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - Gdx.graphics.getWidth() / 6f,
                Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - soundC.getPrefHeight() / 2f, 0.5f));
        musicC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f + Gdx.graphics.getWidth() / 6f,
                Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - musicC.getPrefHeight() / 2f, 0.5f));
        resumeC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - Gdx.graphics.getWidth() / 6f,
                Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - resumeC.getPrefHeight() / 2f, 0.5f));
        quitC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f + Gdx.graphics.getWidth() / 6f,
                Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - quitC.getPrefHeight() / 2f, 0.5f));
    }
    /**
     * Sends each container back to its starting spot from initButtons over 0.5 s.
     */
    public void pushApartButtons(){
        soundC.addAction(Actions.moveTo(-soundC.getPrefWidth(), Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - soundC.getPrefHeight() / 2f, 0.5f));
        musicC.addAction(Actions.moveTo(Gdx.graphics.getWidth() + musicC.getPrefWidth(), Gdx.graphics.getHeight() / 2f - Gdx.graphics.getHeight() / 6f - musicC.getPrefHeight() / 2f, 0.5f));
        resumeC.addAction(Actions.moveTo(-resumeC.getPrefWidth(), Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - resumeC.getPrefHeight() / 2f, 0.5f));
        quitC.addAction(Actions.moveTo(Gdx.graphics.getWidth() + quitC.getPrefWidth(), Gdx.graphics.getHeight() / 2f + Gdx.graphics.getHeight() / 6f - quitC.getPrefHeight() / 2f, 0.5f));
    }
    private void initListeners(){
        sound.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks the image cell to 80% of its current preferred size as press feedback,
                // e.g. 80 to 64. invalidate makes the button lay out again with the new cell size.
                // Returning true makes this listener receive the matching touchUp.
                soundC.getActor().getImageCell().size(soundC.getActor().getImageCell().getPrefWidth() * 0.8f, soundC.getActor().getImageCell().getPrefHeight() * 0.8f);
                soundC.getActor().invalidate();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The click plays before the flag flips, at volume 1 only if sound was on. Turning
                // sound off therefore clicks, and turning it on is silent.
                smallBtnSound.play(gameLauncher.turnSound?1f:0f);
                // Restores the full size computed the same way as in initButtons, undoing the 80%
                // shrink.
                soundC.getActor().getImageCell().size(getWidth() * 0.08f, getWidth() * 0.08f / sound.getWidth() * sound.getHeight());
                soundC.getActor().invalidate();
                gameLauncher.turnSound = !gameLauncher.turnSound;
                if(!gameLauncher.turnSound)
                    sound.getStyle().imageUp = new TextureRegionDrawable(soundOffT);
                else
                    sound.getStyle().imageUp = new TextureRegionDrawable(soundOnT);
            }

        });
        music.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                musicC.getActor().getImageCell().size(musicC.getActor().getImageCell().getPrefWidth() * 0.8f, musicC.getActor().getImageCell().getPrefHeight() * 0.8f);
                musicC.getActor().invalidate();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The click follows the sound setting, not the music one.
                smallBtnSound.play(gameLauncher.turnSound?1f:0f);
                musicC.getActor().getImageCell().size(getWidth() * 0.08f, getWidth() * 0.08f / music.getWidth() * music.getHeight());
                musicC.getActor().invalidate();
                gameLauncher.turnMusic = !gameLauncher.turnMusic;
                if(!gameLauncher.turnMusic)
                    music.getStyle().imageUp = new TextureRegionDrawable(musicOffT);
                else
                    music.getStyle().imageUp = new TextureRegionDrawable(musicOnT);
                // Runs after turnMusic and the icon have changed.
                MusicManager.get().setVolume();
            }
        });
        resume.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                resumeC.getActor().getImageCell().size(resumeC.getActor().getImageCell().getPrefWidth() * 0.8f, resumeC.getActor().getImageCell().getPrefHeight() * 0.8f);
                resumeC.getActor().invalidate();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The size is reset before the isButtonPressed check, so an ignored press still
                // returns the button to full size.
                resumeC.getActor().getImageCell().size(getWidth() * 0.2f, getWidth() * 0.2f / resume.getWidth() * resume.getHeight());
                resumeC.getActor().invalidate();
                if(isButtonPressed)
                    return;
                isButtonPressed = true;
                // Slides all four buttons out before the delayed resume on the worker thread.
                pushApartButtons();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(700);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The "Resume" object is sent only when NetworkManager reports
                        // isCreatedNetSubject.
                        if(NetworkManager.get().isCreatedNetSubject)
                            NetworkManager.get().sendGameObject("Resume");
                        ((GameScreen) GameManager.gameLauncher.getScreen()).onResume();
                        isButtonPressed = false;
                    }
                }).start();
            }
        });
        quit.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                quitC.getActor().getImageCell().size(quitC.getActor().getImageCell().getPrefWidth() * 0.8f, quitC.getActor().getImageCell().getPrefHeight() * 0.8f);
                quitC.getActor().invalidate();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                quitC.getActor().getImageCell().size(getWidth() * 0.2f, getWidth() * 0.2f / quit.getWidth() * quit.getHeight());
                quitC.getActor().invalidate();
                if(isButtonPressed)
                    return;
                isButtonPressed = true;
                pushApartButtons();
                // Starts queuing the network screen's textures and marks the GameScreen's
                // loadingNetTextures before the waiting thread begins.
                gameLauncher.networkScreen.initLoadTextures();
                ((GameScreen)GameManager.gameLauncher.getScreen()).loadingNetTextures = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Loops, logging progress, until the network screen's assetManager reports
                        // finished; the loop itself does not advance loading.
                        while(!gameLauncher.networkScreen.assetManager.isFinished())
                            Gdx.app.log("kek", gameLauncher.networkScreen.assetManager.getProgress() + "");
                        ((GameScreen)GameManager.gameLauncher.getScreen()).changeToNetworkScreen = true;
                        MusicManager.get().stop();
                        isButtonPressed = false;
                    }
                }).start();
            }
        });
    }
    /**
     * Disposes the six textures and the click sound this stage created, then the stage itself;
     * call it only after the stage is no longer drawn.
     */
    @Override
    public void dispose(){
        // These textures back the drawables built in initButtons and in the toggle listeners, so
        // all six stay alive until this point.
        soundOnT.dispose();
        soundOffT.dispose();
        musicOnT.dispose();
        musicOffT.dispose();
        resumeT.dispose();
        quitT.dispose();
        smallBtnSound.dispose();
        super.dispose();
    }

}
