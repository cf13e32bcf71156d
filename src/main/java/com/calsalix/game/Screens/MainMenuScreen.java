/*
 * Builds a stage over the shared screen viewport with an animated sea background, two image
 * buttons and a wins/losses label, and switches screens from the buttons' listeners. The button
 * textures must be queued by initLoadTextures and fully loaded before show runs, because button
 * reads them with AssetManager.get. The play button only queues the network screen's textures and
 * raises a flag. render then polls that screen's asset manager each frame and switches screens
 * once loading is done. Because show recreates the stage, font and label on every visit, the
 * record shown is read again each time.
 */
package com.calsalix.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameLauncher;

/**
 * The first screen after loading: leads to the network screen and the tutorial, plays the menu
 * music and shows the record that GameScreen.endGame keeps.
 */
public class MainMenuScreen implements Screen {
    private final GameLauncher gameLauncher;

    public AssetManager assetManager;

    private Stage stage;
    private Image currSeaImage;
    private CustomAnimation seaAnimation;
    private BitmapFont font;

    /**
     * Set by the play button's click and read by render. show clears it, so a return to the menu
     * does not jump straight back to the network screen.
     */
    private boolean toNetworkScreen;

    public MainMenuScreen(GameLauncher gameLauncher) {
        this.gameLauncher = gameLauncher;
    }

    /**
     * Queues the menu's textures in a new asset manager; show reads them once it has finished.
     */
    public void initLoadTextures() {
        // A fresh manager is needed on each call, because dispose, reached through hide, disposes
        // the previous one.
        assetManager = new AssetManager();
        assetManager.load("GUI/UI/play_btn.png", Texture.class);
        assetManager.load("GUI/UI/tutorial_btn.png", Texture.class);
    }

    @Override
    public void show() {
        stage = new Stage(gameLauncher.scr);
        Gdx.input.setInputProcessor(stage);
        toNetworkScreen = false;

        // The music object lives on GameLauncher and is created only once, so repeated visits keep
        // one looping track. play is called only when the track is not already playing, so coming
        // back from another screen does not restart it.
        if (gameLauncher.menuMusic == null) {
            gameLauncher.menuMusic = Gdx.audio.newMusic(Gdx.files.internal("Music/menu.mp3"));
            gameLauncher.menuMusic.setLooping(true);
        }
        if (!gameLauncher.menuMusic.isPlaying())
            gameLauncher.menuMusic.play();

        currSeaImage = new Image();
        // Each frame lasts 0.04 s, looping over the textures shared through GameLauncher. render
        // advances the animation by delta and swaps the image's drawable every frame.
        seaAnimation = new CustomAnimation(0.04f, gameLauncher.seaTextures, true);
        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
        currSeaImage.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(currSeaImage);

        // The stage's y grows upward, so play, centred at 55% of the height, sits above tutorial
        // at 40%. On a 960-high stage that puts the centres at 528 and 384.
        ImageButton play = button("GUI/UI/play_btn.png", 0.55f);
        play.setName("play");
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This only queues the textures; the screen switch waits in render until they have
                // loaded.
                gameLauncher.networkScreen.initLoadTextures();
                toNetworkScreen = true;
            }
        });
        ImageButton tutorial = button("GUI/UI/tutorial_btn.png", 0.4f);
        tutorial.setName("tutorial");
        tutorial.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each click builds a new TutorialScreen.
                gameLauncher.setScreen(new TutorialScreen(gameLauncher));
            }
        });

        // Both keys default to 0 when never written, so a first run shows "Wins: 0   Loses: 0".
        Preferences prefs = Gdx.app.getPreferences("WinLoseStats");
        font = new BitmapFont();
        // The scale is 2 for a 960-high stage, as with FontManager's fonts; a 1920-high stage
        // gives 4.
        font.getData().setScale(2f * stage.getHeight() / 960f);
        Label record = new Label("Wins: " + prefs.getInteger("Wins", 0) + "   Loses: " + prefs.getInteger("Loses", 0),
                new Label.LabelStyle(font, font.getColor()));
        // Centred horizontally by the label's preferred width, with its bottom at a quarter of the
        // stage height.
        record.setPosition(stage.getWidth() / 2f - record.getPrefWidth() / 2f, stage.getHeight() * 0.25f);
        record.setName("record");
        stage.addActor(record);
    }

    /**
     * A button half the stage width wide, centred, with its centre at the given share of the stage
     * height.
     */
    private ImageButton button(String texture, float heightShare) {
        ImageButton button = new ImageButton(new TextureRegionDrawable(assetManager.get(texture, Texture.class)));
        // The width is half the stage, and the height is scaled by the same factor so the image
        // keeps its proportions. For example, a 540-wide stage and a 400x100 texture give
        // 270x67.5.
        button.getImageCell().size(stage.getWidth() * 0.5f,
                stage.getWidth() * 0.5f / button.getPrefWidth() * button.getPrefHeight());
        // pack makes the button take the resized cell's size, so getWidth and getHeight below
        // return the new values.
        button.pack();
        // Subtracting half the button's size makes the given height share the button's centre
        // instead of its bottom edge.
        button.setPosition(stage.getWidth() / 2f - button.getWidth() / 2f, stage.getHeight() * heightShare - button.getHeight() / 2f);
        stage.addActor(button);
        return button;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        seaAnimation.update(delta);
        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
        stage.act();
        stage.draw();

        // The network screen is shown once its textures have loaded.
        if (toNetworkScreen && gameLauncher.networkScreen.assetManager.update())
            gameLauncher.setScreen(gameLauncher.networkScreen);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Like the network screen, this frees its textures; initLoadTextures runs before it is
        // shown again.
        dispose();
    }

    @Override
    public void dispose() {
        // The button textures go with the asset manager. The sea textures belong to GameLauncher
        // and are not disposed here.
        stage.dispose();
        font.dispose();
        assetManager.dispose();
    }
}
