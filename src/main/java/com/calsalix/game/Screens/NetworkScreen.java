/*
 * Runs the online-mode menu: a looping sea background, host and join buttons, two checkbox toggles
 * and an offline button, which slide in over 0.5 s when the screen is shown. Textures must be
 * queued with initLoadTextures and finish loading before show() runs, because initTextures only
 * fetches them. Releasing host or join slides the widgets away; a background thread then waits 1.5
 * s, brings in a loading animation and calls NetworkManager. render() polls the manager's flags
 * each frame to exchange screen sizes, switch to GameScreen or show the already-connected notice.
 * The back key either cancels a pending connection or returns to the main menu once its assets
 * load.
 */
package com.calsalix.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameLauncher;
import com.calsalix.game.Managers.NetworkManager;

import java.util.Random;

/**
 * Extends InputMultiplexer so that keyDown can be overridden here for the back key, while touch
 * events still pass through to the stage added as a processor in show().
 */
public class NetworkScreen extends InputMultiplexer implements Screen
{
    /**
     * Static, so every instance shares the launcher passed to the latest constructor call.
     */
    private static GameLauncher gameLauncher;

    /**
     * Created and filled by initLoadTextures, read by initTextures and disposed in dispose(), so
     * initLoadTextures has to run again before this screen can be shown a second time.
     */
    public AssetManager assetManager;
    private Texture loadingT;
    private Texture createServerT;
    private Texture createClientT;
    private Texture offlineModeT;
    private Texture checkBoxOnT;
    private Texture checkBoxOffT;
    private Texture checkBoxLabelT;
    private Texture inclinePenaltyLabelT;
    private Texture alreadyConnectedT;
    private Texture infoT;

    private Image info;

    private Sound smallBtnSound;

    /**
     * Redrawn each frame in render() with the current frame of seaAnimation.
     */
    private Image currSeaImage;
    private CustomAnimation seaAnimation;

    private Stage stage;

    private ImageButton offlineMode;
    private ImageButton createServer;
    private ImageButton createClient;
    private Container<ImageButton> createServerC;
    private Container<ImageButton> createClientC;
    private Container<ImageButton> musicOnTwoPhonesC;
    private ImageButton musicOnTwoPhones;
    private Image checkBoxLabel;
    private Container<ImageButton> penaltyC;
    private ImageButton penalty;
    private Image penaltyLabel;

    /**
     * Starts hidden below the bottom edge and is added to the stage only once a connection attempt
     * begins.
     */
    private Image loading;
    private CustomAnimation loadingAnim;

    private Image alreadyConnected;

    /**
     * Set by the worker threads once the loading image is posted, and cleared by the back key;
     * while true, render() advances loadingAnim.
     */
    private boolean isLoading = false;
    /**
     * Blocks a second host or join press, and the back key, until the worker thread has passed the
     * NetworkManager call.
     */
    private boolean isPressedButton = false;

    public NetworkScreen(GameLauncher game)
    {
        gameLauncher = game;
    }

    @Override
    public void show()
    {
        // A fresh manager each time the screen is shown, so no connection flags from an earlier
        // visit are carried over.
        NetworkManager.create(gameLauncher);

        // initSea and initButtons size everything from this stage's width, so it must exist before
        // they run.
        stage = new Stage(gameLauncher.scr);

        initSea();

        Gdx.app.log("lol", "net scr");

        // This multiplexer takes all input; touches reach the buttons through the stage added
        // below.
        Gdx.input.setInputProcessor(this);
        // Catching BACK keeps Android from handling the key itself, so keyDown can animate back to
        // the menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        this.addProcessor(stage);

        smallBtnSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/smallbtnsound.mp3"));

        if(!gameLauncher.menuMusic.isPlaying())
            gameLauncher.menuMusic.play();

        // Textures are fetched first because initButtons builds every widget from them.
        // initButtons places the widgets off screen before shiftButtons reads their positions.
        initTextures();

        initButtons();

        shiftButtons();

        createServer.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Shrinks the button image to 75% of its width and 80% of its height as press
                // feedback; invalidate makes the new cell size take effect on the next layout.
                createServerC.getActor().getImageCell().size(createServerC.getActor().getImageCell().getPrefWidth() * 0.75f,
                        createServerC.getActor().getImageCell().getPrefHeight() * 0.8f);

                createServerC.getActor().invalidate();

                // Returning true claims the touch, which is what lets scene2d deliver the matching
                // touchUp to this listener.
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // Restores the size set in initButtons rather than undoing the shrink, for example
                // 20% of a 1080-wide stage gives 216 px, with the height kept to the button's
                // aspect ratio.
                createServerC.getActor().getImageCell().size(stage.getWidth() * 0.2f,
                        (stage.getWidth() * 0.2f) / createServer.getWidth() * createServer.getHeight());

                createServerC.getActor().invalidate();

                // The size is restored before this guard so the button always springs back, even
                // when a press is ignored.
                if(isPressedButton)
                    return;
                isPressedButton = true;

                pushApartButtons();

                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Longer than the 0.5 s slide in pushApartButtons, so the loading
                            // image arrives only after the buttons have left.
                            Thread.sleep(1500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        // The stage is changed on the render thread, which draws it.
                        Gdx.app.postRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                stage.addActor(loading);
                                loading.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - loading.getWidth() / 2f,
                                        Gdx.graphics.getHeight() / 2f - loading.getHeight() / 2f, 0.2f));
                            }
                        });
                        // render() reads this flag on its own thread and starts advancing the
                        // loading animation.
                        isLoading = true;

                        // Runs on this worker thread, not the render thread; further presses stay
                        // blocked until the call returns.
                        NetworkManager.get().createServer();

                        // Cleared here so the back key can cancel while the host is waiting.
                        isPressedButton = false;

                    }
                }).start();
            }
        });
        createClient.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                createClientC.getActor().getImageCell().size(createClientC.getActor().getImageCell().getPrefWidth() * 0.75f,
                        createClientC.getActor().getImageCell().getPrefHeight() * 0.8f);

                createClientC.getActor().invalidate();

                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                createClientC.getActor().getImageCell().size(stage.getWidth() * 0.2f,
                        (stage.getWidth() * 0.2f) / createClient.getWidth() * createClient.getHeight());

                createClientC.getActor().invalidate();

                if(isPressedButton)
                    return;
                isPressedButton = true;

                pushApartButtons();

                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        // The stage is changed on the render thread, which draws it.
                        Gdx.app.postRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                stage.addActor(loading);
                                loading.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - loading.getWidth() / 2f,
                                        Gdx.graphics.getHeight() / 2f - loading.getHeight() / 2f, 0.2f));
                            }
                        });
                        isLoading = true;

                        NetworkManager.get().createClient();

                        // Cleared before clientConnect, so the back key is accepted while the
                        // client is still connecting.
                        isPressedButton = false;

                        NetworkManager.get().clientConnect();
                    }
                }).start();
            }
        });
        offlineMode.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Switches on touchDown without a touchUp stage; setScreen hides this screen, and
                // hide() disposes it.
                gameLauncher.menuMusic.stop();
                gameLauncher.setScreen(new GameScreen(gameLauncher));

                return true;
            }
        });

        musicOnTwoPhones.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Press feedback that scales the square checkbox to 80%; touchUp divides by the
                // same factor.
                musicOnTwoPhonesC.getActor().getImageCell().size(musicOnTwoPhonesC.getActor().getImageCell().getPrefWidth() * 0.8f,
                        musicOnTwoPhonesC.getActor().getImageCell().getPrefHeight() * 0.8f);

                musicOnTwoPhonesC.getActor().invalidate();

                Gdx.app.log("kek", musicOnTwoPhones.isChecked() + "");

                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // The click sound plays at volume 0 when game sounds are off, so the call is made
                // either way.
                smallBtnSound.play(gameLauncher.turnSound ? 1f : 0f);
                // Dividing by 0.8 undoes the shrink made in touchDown, for example 40 px becomes
                // 32 px on press and 40 px again on release.
                musicOnTwoPhonesC.getActor().getImageCell().size(musicOnTwoPhonesC.getActor().getImageCell().getPrefWidth() / 0.8f,
                        musicOnTwoPhonesC.getActor().getImageCell().getPrefHeight() / 0.8f);

                musicOnTwoPhonesC.getActor().invalidate();

                // Flips the shared setting and swaps only the up image, so the checkbox shows the
                // new state without rebuilding the button.
                gameLauncher.musicOnTwoPhones = !gameLauncher.musicOnTwoPhones;
                if(gameLauncher.musicOnTwoPhones)
                    musicOnTwoPhones.getStyle().imageUp = new TextureRegionDrawable(checkBoxOnT);
                else musicOnTwoPhones.getStyle().imageUp = new TextureRegionDrawable(checkBoxOffT);
            }
        });

        penalty.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                penaltyC.getActor().getImageCell().size(penaltyC.getActor().getImageCell().getPrefWidth() * 0.8f,
                        penaltyC.getActor().getImageCell().getPrefHeight() * 0.8f);

                penaltyC.getActor().invalidate();

                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                smallBtnSound.play(gameLauncher.turnSound ? 1f : 0f);
                penaltyC.getActor().getImageCell().size(penaltyC.getActor().getImageCell().getPrefWidth() / 0.8f,
                        penaltyC.getActor().getImageCell().getPrefHeight() / 0.8f);

                penaltyC.getActor().invalidate();

                // Same toggle pattern as the music checkbox, applied to the penalties setting.
                gameLauncher.penaltiesOn = !gameLauncher.penaltiesOn;
                if(gameLauncher.penaltiesOn)
                    penalty.getStyle().imageUp = new TextureRegionDrawable(checkBoxOnT);
                else penalty.getStyle().imageUp = new TextureRegionDrawable(checkBoxOffT);
            }
        });
    }

    @Override
    public void render(float delta)
    {
        // Clears to the sea color so any part of the screen the sea image does not cover matches
        // it.
        Gdx.gl.glClearColor(gameLauncher.seaColor.r, gameLauncher.seaColor.g, gameLauncher.seaColor.b, gameLauncher.seaColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        stage.draw();

        // The sea frame is picked with the real frame time and set after drawing, so it shows on
        // the next frame.
        seaAnimation.update(Gdx.graphics.getDeltaTime());
        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));

        // isConnected is raised by NetworkManager; the block runs once per rise because the flag
        // is reset at its end.
        if(NetworkManager.get().isConnected)
        {
            // this side picks the water direction and sends it along with its screen size
            if (NetworkManager.get().userType == NetworkManager.get().serverType)
            {
                gameLauncher.waterFlowsToTheRight = new Random().nextBoolean();
                // A space-separated message: physical size in centimeters, pixels per centimeter
                // on each axis, and screen size in pixels, with the server alone adding the water
                // direction so both devices use the same value.
                NetworkManager.get().sendGameObject("OtherScreenSize " + gameLauncher.centimeterWidth + " " +
                        gameLauncher.centimeterHeight + " " + Gdx.graphics.getPpcX() + " " + Gdx.graphics.getPpcY() +
                        " " + Gdx.graphics.getWidth() + " " + Gdx.graphics.getHeight() + " " +
                        gameLauncher.waterFlowsToTheRight);
            }
            else NetworkManager.get().sendGameObject("OtherScreenSize " + gameLauncher.centimeterWidth + " " +
                    gameLauncher.centimeterHeight + " " + Gdx.graphics.getPpcX() + " " + Gdx.graphics.getPpcY() +
                    " " + Gdx.graphics.getWidth() + " " + Gdx.graphics.getHeight());
            // Reset so the screen-size message is sent only once per connection.
            NetworkManager.get().isConnected = false;
        }

        // Once the manager reports the screen is configured, the game starts; hide() then disposes
        // this screen.
        if(NetworkManager.get().isConfigureScreen)
        {
            gameLauncher.menuMusic.stop();
            gameLauncher.setScreen(new GameScreen(gameLauncher));
        }

        // The null check covers frames before initButtons has built the animation.
        if(isLoading && loadingAnim != null)
        {
            loadingAnim.update(Gdx.graphics.getDeltaTime());
            loading.setDrawable(new TextureRegionDrawable(loadingAnim.getKeyFrame()));
        }

        // Checking that the notice is not yet on the stage lets the block run only for the frame
        // that first sees the flag.
        if(NetworkManager.get().isAlreadyConnected && alreadyConnected.getStage() == null)
        {
            loading.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - loadingAnim.getKeyFrame().getRegionWidth() / 2f,
                    -loadingAnim.getKeyFrame().getRegionHeight(), 0.2f));

            // The manager is created again so that later calls to NetworkManager.get() use the new
            // instance; as that one is not already connected, this runs once.
            NetworkManager.create(gameLauncher);

            // A Timer task, run on the render thread that draws the stage.
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    // 0.2 s matches the slide, so the loading image is removed only after it has
                    // left the screen.
                    loading.remove();
                    stage.addActor(alreadyConnected);
                    alreadyConnected.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - alreadyConnected.getWidth() / 2f,
                            Gdx.graphics.getHeight() / 2f - alreadyConnected.getHeight() / 2f, 0.2f));
                }
            }, 0.2f);
        }

        // Each call loads a little more of the main menu's queued assets, so the blocking loop in
        // keyDown has less left to load.
        if(gameLauncher.mainMenuScreen.assetManager != null)
            gameLauncher.mainMenuScreen.assetManager.update();
    }

    private void initSea()
    {
        currSeaImage = new Image();

        // Built from the launcher's shared sea frames and set to loop.
        seaAnimation = new CustomAnimation(0.04f, gameLauncher.seaTextures, true);

        currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
        currSeaImage.setWidth(stage.getWidth());
        // Keeps the sea frame's aspect ratio at full stage width, for example a 540x960 frame on a
        // 1080-wide stage becomes 1080x1920.
        currSeaImage.setHeight(currSeaImage.getWidth() / currSeaImage.getPrefWidth() * currSeaImage.getPrefHeight());
        currSeaImage.setPosition(0, 0);

        stage.addActor(currSeaImage);
    }

    public void initTextures()
    {
        // A single update step; AssetManager.get throws for any texture that has not finished
        // loading, so initLoadTextures must have been called and its loading completed before this
        // runs.
        assetManager.update();

        loadingT =                      assetManager.get("GUI/UI/loading.png", Texture.class);
        createServerT =                 assetManager.get("GUI/UI/create_btn.png", Texture.class);
        createClientT =                 assetManager.get("GUI/UI/connect_btn.png", Texture.class);
        offlineModeT =                  assetManager.get("GUI/offline_mode_btn.png", Texture.class);
        infoT =                         assetManager.get("GUI/UI/info.png", Texture.class);
        alreadyConnectedT =             assetManager.get("GUI/already_connected.png", Texture.class);
        checkBoxOnT =                   assetManager.get("GUI/UI/checkbox_on.png", Texture.class);
        checkBoxOffT =                  assetManager.get("GUI/UI/checkbox_off.png", Texture.class);
        checkBoxLabelT =                assetManager.get("GUI/UI/checkbox_label.png", Texture.class);
        inclinePenaltyLabelT =          assetManager.get("GUI/UI/incline_penalty_label.png", Texture.class);
    }

    public void initLoadTextures()
    {
        // A new manager each time, with loading only queued here; it progresses through update()
        // calls. These paths must match the ones fetched in initTextures.
        assetManager = new AssetManager();

        assetManager.load("GUI/UI/loading.png", Texture.class);
        assetManager.load("GUI/UI/create_btn.png", Texture.class);
        assetManager.load("GUI/UI/connect_btn.png", Texture.class);
        assetManager.load("GUI/offline_mode_btn.png", Texture.class);
        assetManager.load("GUI/UI/info.png", Texture.class);
        assetManager.load("GUI/already_connected.png", Texture.class);
        assetManager.load("GUI/UI/checkbox_on.png", Texture.class);
        assetManager.load("GUI/UI/checkbox_off.png", Texture.class);
        assetManager.load("GUI/UI/checkbox_label.png", Texture.class);
        assetManager.load("GUI/UI/incline_penalty_label.png", Texture.class);
    }

    private void initButtons()
    {
        offlineMode = new ImageButton(new TextureRegionDrawable(offlineModeT));
        createServer = new ImageButton(new TextureRegionDrawable(createServerT));
        createClient = new ImageButton(new TextureRegionDrawable(createClientT));

        loading = new Image();
        // The loading image is 20% of the stage width, with its height taken from the first
        // frame's aspect ratio, and centered just below the bottom edge so it can slide up into
        // view.
        loadingAnim = new CustomAnimation(0.032f, loadingT, 12, 2, 24, true);
        loading.setSize(stage.getWidth() * 0.2f, (stage.getWidth() * 0.2f)
                / loadingAnim.getKeyFrame().getRegionWidth() * loadingAnim.getKeyFrame().getRegionHeight());
        loading.setPosition(Gdx.graphics.getWidth() / 2f - loading.getWidth() / 2f, -loading.getHeight());

        info = new Image(new TextureRegionDrawable(infoT));
        info.setSize(stage.getWidth() * 0.8f,
                (stage.getWidth() * 0.8f) / info.getPrefWidth() * info.getPrefHeight());
        // Starts above the top edge; shiftButtons slides it down into view.
        info.setPosition(Gdx.graphics.getWidth() / 2f - info.getWidth() / 2f, Gdx.graphics.getHeight() + info.getHeight());
        stage.addActor(info);

        alreadyConnected = new Image(new TextureRegionDrawable(alreadyConnectedT));
        alreadyConnected.setSize(stage.getWidth() * 0.5f, (stage.getWidth() * 0.5f) / alreadyConnected.getPrefWidth() * alreadyConnected.getPrefHeight());
        // Waits below the bottom edge until render() or keyDown brings it onto the stage.
        alreadyConnected.setPosition(Gdx.graphics.getWidth() / 2f - alreadyConnected.getPrefWidth() / 2f, -alreadyConnected.getPrefHeight());

        createServerC = new Container<ImageButton>(createServer);
        createServerC.getActor().getImageCell().size(stage.getWidth() * 0.2f,
                (stage.getWidth() * 0.2f) / createServer.getWidth() * createServer.getHeight());
        // Starts past the left edge, while the join button starts past the right edge;
        // shiftButtons moves both toward the center.
        createServerC.setPosition(-createServerC.getActor().getImageCell().getPrefWidth() / 2f, Gdx.graphics.getHeight() / 2f - createServerC.getPrefHeight() / 4f);
        stage.addActor(createServerC);

        createClientC = new Container<ImageButton>(createClient);
        createClientC.getActor().getImageCell().size(stage.getWidth() * 0.2f,
                (stage.getWidth() * 0.2f) / createClient.getWidth() * createClient.getHeight());
        createClientC.setPosition(Gdx.graphics.getWidth() + createClientC.getActor().getImageCell().getPrefWidth() / 2f,
                Gdx.graphics.getHeight() / 2f - createClientC.getPrefHeight() / 4f);
        stage.addActor(createClientC);

        checkBoxLabel = new Image(new TextureRegionDrawable(checkBoxLabelT));
        checkBoxLabel.setSize(stage.getWidth() * 0.4f,
                (stage.getWidth() * 0.4f) / checkBoxLabel.getPrefWidth() * checkBoxLabel.getPrefHeight());
        checkBoxLabel.setPosition(Gdx.graphics.getWidth() / 2f - checkBoxLabel.getWidth() / 2f,
                -checkBoxLabel.getPrefHeight());
        stage.addActor(checkBoxLabel);
        // The checkbox image reflects the stored setting; the music volume is also applied here,
        // set to 0 or 1 according to turnMusic when menu music exists.
        musicOnTwoPhones = new ImageButton(new TextureRegionDrawable(checkBoxOffT));
        if(gameLauncher.musicOnTwoPhones)
            musicOnTwoPhones.getStyle().imageUp = new TextureRegionDrawable(checkBoxOnT);
        if (!gameLauncher.turnMusic && gameLauncher.menuMusic != null)
            gameLauncher.menuMusic.setVolume(0);
        else if(gameLauncher.turnMusic && gameLauncher.menuMusic != null)
            gameLauncher.menuMusic.setVolume(1);
        musicOnTwoPhonesC = new Container<ImageButton>(musicOnTwoPhones);
        // The checkbox is a square 80% as tall as its label, so it lines up with the text row.
        musicOnTwoPhonesC.getActor().getImageCell().size(checkBoxLabel.getHeight() * 0.8f, checkBoxLabel.getHeight() * 0.8f).expand();
        // Set to the left of the label and below the screen; shiftButtons later moves it to its
        // row.
        musicOnTwoPhonesC.setPosition(checkBoxLabel.getX() - musicOnTwoPhonesC.getActor().getImageCell().getPrefWidth() / 1.25f, -musicOnTwoPhonesC.getActor().getImageCell().getPrefHeight());
        stage.addActor(musicOnTwoPhonesC);

        penaltyLabel = new Image(new TextureRegionDrawable(inclinePenaltyLabelT));
        penaltyLabel.setSize(stage.getWidth() * 0.4f,
                (stage.getWidth() * 0.4f) / penaltyLabel.getPrefWidth() * penaltyLabel.getPrefHeight());
        // Starts two label heights below the screen edge, under the music row.
        penaltyLabel.setPosition(Gdx.graphics.getWidth() / 2f - penaltyLabel.getWidth() / 2f, -checkBoxLabel.getPrefHeight() * 2);
        stage.addActor(penaltyLabel);

        penalty = new ImageButton(new TextureRegionDrawable(checkBoxOffT));
        if(gameLauncher.penaltiesOn)
            penalty.getStyle().imageUp = new TextureRegionDrawable(checkBoxOnT);
        penaltyC = new Container<ImageButton>(penalty);
        penaltyC.getActor().getImageCell().size(checkBoxLabel.getHeight() * 0.8f, checkBoxLabel.getHeight() * 0.8f).expand();
        // Its start y doubles the music checkbox's negative y, which puts it twice as far below
        // the screen.
        penaltyC.setPosition(penaltyLabel.getX() - penaltyC.getActor().getImageCell().getPrefWidth() / 1.25f, musicOnTwoPhonesC.getY() * 2);
        stage.addActor(penaltyC);

        // Fixed 800x200 pixels regardless of screen size, pinned to the top-right corner.
        offlineMode.setSize(800, 200);

        offlineMode.setPosition(Gdx.graphics.getWidth() - offlineMode.getWidth(),
                Gdx.graphics.getHeight() - offlineMode.getHeight());
        stage.addActor(offlineMode);
    }

    private void pushApartButtons()
    {
        // Sends each widget back to its initButtons starting position over 0.5 s, reversing
        // shiftButtons; x stays fixed for vertical moves, using the music checkbox's x for the
        // penalty one.
        createServerC.addAction(Actions.moveTo(-createServerC.getActor().getImageCell().getPrefWidth() / 2f, createServerC.getY(), 0.5f));
        createClientC.addAction(Actions.moveTo(Gdx.graphics.getWidth() + createClientC.getActor().getImageCell().getPrefWidth() / 2f,
                createClientC.getY(), 0.5f));
        info.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - info.getWidth() / 2f, Gdx.graphics.getHeight() + info.getHeight(), 0.5f));
        musicOnTwoPhonesC.addAction(Actions.moveTo(musicOnTwoPhonesC.getX(), -musicOnTwoPhonesC.getPrefHeight() * 2, 0.5f));
        checkBoxLabel.addAction(Actions.moveTo(checkBoxLabel.getX(), checkBoxLabel.getPrefHeight() * -2, 0.5f));
        penaltyC.addAction(Actions.moveTo(musicOnTwoPhonesC.getX(), -penaltyC.getPrefHeight() * 2 * 2, 0.5f));
        penaltyLabel.addAction(Actions.moveTo(checkBoxLabel.getX(), penaltyLabel.getPrefHeight() * -4, 0.5f));
    }

    private void shiftButtons()
    {
        // The host button ends at center minus half its width and the join button at center plus
        // half, so the two sit side by side around the middle.
        createServerC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - createServerC.getActor().getImageCell().getPrefWidth() / 2f, createServerC.getY(), 0.5f));
        createClientC.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f + createClientC.getActor().getImageCell().getPrefWidth() / 2f, createClientC.getY(), 0.5f));
        info.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - info.getWidth() / 2f, Gdx.graphics.getHeight() - info.getHeight() - stage.getHeight() * 0.025f, 0.5f));
        // Rows hang below the host button by 22.8% of stage height, for example about 438 px on a
        // 1920-tall stage. The checkbox offset centers it on its label, and the penalty row sits
        // 1.25 checkbox heights lower.
        musicOnTwoPhonesC.addAction(Actions.moveTo(musicOnTwoPhonesC.getX(), (createServerC.getY() - stage.getHeight() * 0.228f) - (musicOnTwoPhonesC.getPrefHeight() - checkBoxLabel.getHeight()) / 2f, 0.5f));
        checkBoxLabel.addAction(Actions.moveTo(checkBoxLabel.getX(), createServerC.getY() - musicOnTwoPhonesC.getActor().getPrefHeight() / 2f - stage.getHeight() * 0.228f, 0.5f));
        penaltyLabel.addAction(Actions.moveTo(checkBoxLabel.getX(), createServerC.getY() - stage.getHeight() * 0.228f - (musicOnTwoPhonesC.getPrefHeight() - checkBoxLabel.getHeight()) / 2f - penaltyC.getPrefHeight() * 1.25f - penaltyC.getPrefHeight() / 2f - (penaltyLabel.getHeight() - penaltyC.getPrefHeight()) / 2f, 0.5f));
        penaltyC.addAction(Actions.moveTo(musicOnTwoPhonesC.getX(), createServerC.getY() - stage.getHeight() * 0.228f - (musicOnTwoPhonesC.getPrefHeight() - checkBoxLabel.getHeight()) / 2f - penaltyC.getPrefHeight() * 1.25f, 0.5f));
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // Keys other than BACK are returned false without going to the stage, because this
        // override does not call the multiplexer's keyDown.
        if (keycode == Input.Keys.BACK)
        {
            // Ignored while a worker thread has not yet reached its NetworkManager call.
            if(isPressedButton)
                return false;

            // Disposes a started server or client and replaces the manager so later calls get an
            // idle instance.
            if(NetworkManager.get() != null && NetworkManager.get().isCreatedNetSubject)
            {
                NetworkManager.get().dispose();
                NetworkManager.create(gameLauncher);
            }

            // While a connection is pending, back cancels it and returns to this menu instead of
            // leaving the screen.
            if(isLoading)
            {
                // Whichever of the loading image or the already-connected notice is showing slides
                // down off screen while the buttons slide back.
                if (loading.getStage() != null)
                {
                    loading.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - loading.getWidth() / 2f,
                            -loading.getHeight(), 0.2f));
                    shiftButtons();
                }
                else if (alreadyConnected.getStage() != null)
                {
                    alreadyConnected.addAction(Actions.moveTo(Gdx.graphics.getWidth() / 2f - loadingAnim.getKeyFrame().getRegionWidth() / 2f,
                            -loadingAnim.getKeyFrame().getRegionHeight(), 0.2f));
                    shiftButtons();
                }

                // A Timer task, run on the render thread that draws the stage.
                Timer.schedule(new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        loading.remove();
                        alreadyConnected.remove();
                    }
                }, 0.2f);

                isLoading = false;

                return true;
            }

            pushApartButtons();

            // Queues the main menu's textures now, so render() can advance them during the 1 s
            // wait below.
            gameLauncher.mainMenuScreen.initLoadTextures();

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Gives the 0.5 s slide-out time to finish before the screen changes.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    Gdx.app.postRunnable(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Blocks the render thread until the remaining main menu assets are
                            // loaded, since the menu needs them when shown.
                            while(!(gameLauncher.mainMenuScreen.assetManager.isFinished()))
                                gameLauncher.mainMenuScreen.assetManager.update();

                            // Switching away calls hide() here, which disposes this screen's
                            // resources.
                            gameLauncher.setScreen(gameLauncher.mainMenuScreen);
                        }
                    });
                }
            }).start();

            return true;
        }

        return false;
    }

    @Override
    public void resize(int width, int height)
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    /**
     * Leaving the screen releases everything, so a later show() needs initLoadTextures to be
     * called first.
     */
    @Override
    public void hide()
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        smallBtnSound.dispose();

        assetManager.dispose();

        loadingT.dispose();
        createServerT.dispose();
        createClientT.dispose();
        offlineModeT.dispose();
        checkBoxOnT.dispose();
        checkBoxOffT.dispose();
        alreadyConnectedT.dispose();
        checkBoxLabelT.dispose();
        infoT.dispose();
        stage.dispose();
    }
}
