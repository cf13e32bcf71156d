/*
 * Runs one match. show builds the pause stage, creates the shared GameManager, adds an animated
 * sea image and starts a 3000 ms countdown. Each frame, render clears to the sea colour, advances
 * the sea and then runs exactly one of three modes: the pause stage, the end stage, or the live
 * game through GameManager update and draw. onPause, onResume and endGame flip the paused and
 * ended flags that render reads. They also move the sea image among GameManager's tempStageList,
 * the pause stage and the end stage, so it always sits at z index 0 of whichever stage is being
 * drawn.
 */
package com.calsalix.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.EndStage;
import com.calsalix.game.GameLauncher;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.MusicManager;
import com.calsalix.game.Managers.NetworkManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.PauseStage;

public class GameScreen implements Screen {
    private GameLauncher gameLauncher;

    public EndStage endStage;
    private PauseStage pauseStage;
    private boolean paused;
    private boolean ended;
    public boolean loadingNetTextures;
    public boolean changeToNetworkScreen;

    public Image currSeaImage;
    public CustomAnimation seaAnimation;

    public GameScreen(GameLauncher gameLauncher) {
        this.gameLauncher = gameLauncher;
    }

    /**
     * With paused true, render shows the pause stage from the first frame instead of the live
     * game.
     */
    public GameScreen(GameLauncher gameLauncher, boolean paused) {
        this.gameLauncher = gameLauncher;
        this.paused = paused;
    }

    @Override
    public void show() {
        Gdx.app.log("lol","show game scr");
        pauseStage = new PauseStage(this.gameLauncher.scr, gameLauncher);
        pauseStage.init();
        // initSea must run between create and init, because it reads the new GameManager's width
        // and adds the sea image to its tempStageList.
        GameManager.create(gameLauncher.scr, gameLauncher);
		initSea();
        GameManager.get().init();
        GameManager.get().startCountdownToBegin(3000);
    }

    @Override
    public void render(float delta) {
        // Checked before anything is drawn, so a switch requested elsewhere takes effect at the
        // start of the next frame.
        if(changeToNetworkScreen) {
            gameLauncher.setScreen(gameLauncher.networkScreen);
            return;
        }

        // Sits before the mode branches, so the network screen's queued assets keep loading while
        // paused and after the end as well.
        if(gameLauncher.networkScreen.assetManager!=null)
            gameLauncher.networkScreen.assetManager.update();

        // Pause mode: the sea still animates, but GameManager is neither updated nor drawn, so the
        // game state stays frozen.
        if(paused) {
            Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            seaAnimation.update(Gdx.graphics.getDeltaTime());
            currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
            pauseStage.act();
            pauseStage.draw();
            return;
        }
        // End mode: only the end stage is advanced, using the frame time; GameManager is no longer
        // touched.
        if(ended) {
            Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            seaAnimation.update(Gdx.graphics.getDeltaTime());
            currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
            endStage.update(Gdx.graphics.getDeltaTime());
            return;
        }

        Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        seaAnimation.update(Gdx.graphics.getDeltaTime());
        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
        GameManager.get().update();
        GameManager.get().draw();
    }

    private void initSea() {
        currSeaImage = new Image();
        // A frame lasts 0.04 s, so the sea plays 25 frames per second; REVERSED plays the same
        // frames backwards so the water flows the other way.
        seaAnimation = new CustomAnimation(.04f, gameLauncher.seaTextures, true);
        if(gameLauncher.waterFlowsToTheRight)
            seaAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        else
            seaAnimation.setPlayMode(Animation.PlayMode.REVERSED);

        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));

        // On the smaller device of a network game, the sea matches the other device's physical
        // width. For example, an otherCentimeterWidth of 10 at 160 pixels per cm gives 1600 px.
        if(!gameLauncher.isLargerScreen && NetworkManager.get().isCreatedNetSubject) {
            currSeaImage.setWidth(gameLauncher.otherCentimeterWidth*Gdx.graphics.getPpcX());
            currSeaImage.setPosition(0,0);
        }
        else {
            currSeaImage.setWidth(GameManager.get().getWidth());
            currSeaImage.setPosition(0,0);
        }

        // Keeps the texture's aspect ratio: a 512x256 frame stretched to a width of 1024 gets a
        // height of 512.
        currSeaImage.setHeight(currSeaImage.getWidth() / currSeaImage.getPrefWidth() * currSeaImage.getPrefHeight());
        GameManager.get().tempStageList.add(currSeaImage);
        currSeaImage.setZIndex(0);

    }

    public void onPause() {
        // Android-style pattern: wait 0 ms, vibrate 200 ms, pause 25 ms, vibrate 75 ms; -1 means
        // play it once.
        Gdx.input.vibrate(new long[] {0, 200, 25, 75}, -1);
        GameManager.get().paused=true;
        MusicManager.get().setVolume();
        SoundManager.get().pauseSounds();

        pauseStage.initInput();

        // GameManager's stage is not drawn while paused, so the sea moves to the pause stage to
        // stay visible.
        GameManager.get().tempStageList.remove(currSeaImage);
        pauseStage.addActor(currSeaImage);
        currSeaImage.setZIndex(0);

        paused = true;
        pauseStage.shiftButtons();

        // Zeroes the joystick so the ship does not keep its last velocity. If the joystick is
        // absent, the NullPointerException is printed and pausing carries on.
        try {
            GameManager.get().joyStick.offsetPosition.setZero();
            GameManager.get().joyStick.setPlayerVelocity(new Vector2(0, 0), false);
        }
        catch (NullPointerException e) { e.printStackTrace(); }
    }

    public void onResume() {
        pauseStage.pushApartButtons();

        // paused stays true for about 550 ms after pushApartButtons, so render keeps drawing the
        // pause stage meanwhile. The wait is a Timer task, which then runs on the render thread,
        // so it never blocks rendering and never changes the stages while they are drawn.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // The task can fire after another screen has replaced this one; in that case it
                // leaves input and the sea image alone.
                if(!(gameLauncher.getScreen() instanceof GameScreen)) return;

                Gdx.input.setInputProcessor(GameManager.get().inputManager);
                MusicManager.get().setVolume();
                SoundManager.get().resumeSounds();


                // The sea is detached from the pause stage before it goes back under GameManager.
                currSeaImage.remove();
                GameManager.get().tempStageList.add(currSeaImage);
                currSeaImage.setZIndex(0);

                // Both flags are cleared last, so the live game resumes only once input, sound and
                // the sea image are restored.
                paused = false;
                GameManager.get().paused=false;
            }
        }, 0.55f);
    }

    @Override
    public void pause() {
        // Lifecycle pause, such as losing focus. In a network game the peer is told to pause too,
        // and to stop music when music plays on both phones.
        if(NetworkManager.get().isCreatedNetSubject) {
            NetworkManager.get().sendGameObject("Pause");
            if(gameLauncher.musicOnTwoPhones) NetworkManager.get().sendGameObject("MusicStop");
        }
        onPause();
    }

    @Override
    public void resume() {
    }

    /**
     * Leaving this screen tears the match down. show builds a new pause stage and GameManager the
     * next time.
     */
    @Override
    public void hide() {
        dispose();
    }

    /**
     * Precondition: endStage must already be assigned, since it is used here and in render. A win
     * or loss adds 1 to its stored counter, which defaults to 0, so the first win stores 1; any
     * other state counts neither.
     */
    public void endGame() {
        Preferences prefs = Gdx.app.getPreferences("WinLoseStats");

        if(Ship.state.equals(Ship.State.win)) {
            prefs.putInteger("Wins", prefs.getInteger("Wins",0)+1);
            prefs.flush();
        }
        else if (Ship.state.equals(Ship.State.lose)) {
            prefs.putInteger("Loses", prefs.getInteger("Loses",0)+1);
            prefs.flush();
        }

        ended=true;
        StatisticManager.get().finalCalc();
        endStage.setLabelText();

        GameManager.get().tempStageList.remove(currSeaImage);
        endStage.addActor(currSeaImage);
        currSeaImage.setZIndex(0);
    }

    @Override
	public void dispose() {
        Gdx.app.log("GameScreen","dispose");
        // seaColor is static and can be changed during a match, so it is reset to a fresh copy of
        // the constant for the next screen.
        GameLauncher.seaColor = new Color(GameLauncher.seaColorConst);
        GameManager.get().dispose();
        pauseStage.dispose();
        endStage.dispose();
	}

	@Override
    public void resize(int width, int height) {

    }

}
