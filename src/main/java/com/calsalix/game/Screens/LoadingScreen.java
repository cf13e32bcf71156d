/*
 * Shows a loading spinner while the sea animation frames load and the main menu's textures are
 * queued. show blocks until the spinner sheet is in, then queues every file under Animations/Sea
 * in numeric order. Each render draws the spinner and polls both asset managers. Once every sea
 * file is loaded, checkSeaTextures copies them in order into gameLauncher.seaTextures. The screen
 * switches to the main menu only when those frames are ready and the main menu's manager also
 * reports finished.
 */
package com.calsalix.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameLauncher;

import java.util.Arrays;
import java.util.Comparator;

public class LoadingScreen implements Screen {
    private GameLauncher gameLauncher;

    private Stage stage;

    private Image loading;
    private CustomAnimation loadingAnim;

    boolean initSea = false;
    /**
     * Set by checkSeaTextures once every sea frame has been copied.
     */
    private boolean loadFinish;

    private final AssetManager assetManager = new AssetManager();
    private final FileHandle[] arr = Gdx.files.internal("Animations/Sea").list();

    public LoadingScreen(GameLauncher gameLauncher) {
        this.gameLauncher = gameLauncher;
    }

    @Override
    public void show() {
        stage = new Stage(gameLauncher.scr);
        loading = new Image();

        assetManager.load("GUI/UI/loading.png", Texture.class);
        // Busy-waits on the render thread, because the spinner animation on the next line needs
        // the texture at once.
        while(true)
            if(assetManager.isLoaded("GUI/UI/loading.png")) break;
            else assetManager.update();

        loadingAnim = new CustomAnimation(0.032f,assetManager.get("GUI/UI/loading.png", Texture.class),12,2,24,true);
        // The spinner is 20% of the stage width; its height keeps the frame region's aspect ratio.
        loading.setSize(stage.getWidth()*0.2f,stage.getWidth()*0.2f/loadingAnim.getKeyFrame().getRegionWidth()*loadingAnim.getKeyFrame().getRegionHeight());
        loading.setPosition(Gdx.graphics.getWidth()/2f-loading.getWidth()/2f,Gdx.graphics.getHeight()/2f-loading.getHeight()/2f);
        loading.setDrawable(new TextureRegionDrawable(loadingAnim.getKeyFrame()));
        stage.addActor(loading);

        // Holds at most 100 frames; checkSeaTextures writes one slot per sea file in sorted order.
        gameLauncher.seaTextures = new TextureRegion[100];
        // Sorts by number so that 10.png follows 2.png. Every name must parse as an integer, or
        // parseInt throws.
        Arrays.sort(arr, new Comparator<FileHandle>() {
            @Override
            public int compare(FileHandle o1, FileHandle o2) {
                String num1 = o1.name().replace(".png","");
                String num2 = o2.name().replace(".png","");
                if(Integer.parseInt(num1) < Integer.parseInt(num2)) return -1;
                return 1;
            }
        });
        for (FileHandle file : arr) {
            assetManager.load(file.path(), Texture.class);
        }
        gameLauncher.mainMenuScreen.initLoadTextures();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();
        stage.draw();

        checkSeaTextures();

        // Both loads must be done: the sea frames here and the main menu textures in its own
        // manager.
        if(loadFinish && gameLauncher.mainMenuScreen.assetManager.isFinished()) gameLauncher.setScreen(gameLauncher.mainMenuScreen);

        loadingAnim.update(Gdx.graphics.getDeltaTime());
        loading.setDrawable(new TextureRegionDrawable(loadingAnim.getKeyFrame()));

        if(gameLauncher.mainMenuScreen.assetManager !=null)
            gameLauncher.mainMenuScreen.assetManager.update();
    }

    /**
     * Returns at the first sea file that is not yet loaded. update is called for each file, so
     * every call also pushes loading forward.
     */
    private void checkSeaTextures() {
        assetManager.update();
        for (FileHandle file : arr) {
            assetManager.update();
            if(!assetManager.isLoaded(file.path())) return;
        }
        int i = 0;
        for (FileHandle file : arr) {
            gameLauncher.seaTextures[i] = new TextureRegion(assetManager.get(file.path(),Texture.class));
            i++;
        }
        loadFinish = true;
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
        // Only the stage goes; the sea frames stay loaded for the other screens.
        stage.dispose();
    }

    @Override
    public void dispose() {

    }
}
