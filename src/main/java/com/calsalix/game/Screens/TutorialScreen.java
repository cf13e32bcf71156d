/*
 * Swipeable tutorial pages over the animated sea. The screen is itself the input processor: a
 * multiplexer holding a gesture detector first and the stage second, plus its own back-key
 * handling. show loads the page images in numeric order and builds previous, current and next page
 * images, stacked by z index with the sea and a background. pan slides layers with the finger, and
 * panStop either turns the page, wrapping at both ends, or snaps everything back.
 */
package com.calsalix.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

class TutorialScreen extends InputMultiplexer implements Screen {
        private GameLauncher gameLauncher;

        private Stage stage;
        private GestureDetector gestureListener;

        private ArrayList<Texture> textureArray;
        private ArrayList<Image> listOfImages;
        private Image currImage;
        private Image nextImage;
        private Image prevImage;

        private Texture bgT;
        private Image background;

        private Image currSeaImage;
        private Image underNextSeaImage;
        private CustomAnimation seaAnimation;

        /**
         * Index of the shown page in listOfImages; wraps from the last page to 0 and back.
         */
        private int currNum = 0;

        /**
         * x where the touch began. pan and panStop compare it with the current x to get the swipe
         * direction.
         */
        private float touchX;
        private float touchY;
        private Vector2 delta = new Vector2();

        public TutorialScreen(GameLauncher gameLauncher) {
            this.gameLauncher = gameLauncher;
        }

        @Override
        public void show() {
            stage = new Stage(gameLauncher.scr);

            initGestureListener();
            // The gesture detector is already in the multiplexer, and the stage is added after it,
            // so gestures see touches first.
            Gdx.input.setInputProcessor(this);
            // Catches the back key so the system does not act on it; keyDown handles it.
            Gdx.input.setCatchKey(Input.Keys.BACK, true);

            // Needs the stage created just above, since the sea image takes the stage size.
            initSea();
            addProcessor(stage);

            initTextures();

            listOfImages = new ArrayList<>();
            textureArray = new ArrayList<>();
            FileHandle[] arr = Gdx.files.internal("GUI/Tutorial/Images").list();
            // Numeric order by file name, as page numbers; each name must parse as an integer.
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle o1, FileHandle o2) {
                    String num1 = o1.name().replace(".png","");
                    String num2 = o2.name().replace(".png","");
                    if(Integer.parseInt(num1) < Integer.parseInt(num2)) return -1;
                    return 1;
                }
            });
            int i = 0;
            for (FileHandle def : arr) {
                textureArray.add(new Texture(def));
                listOfImages.add(new Image(new TextureRegionDrawable(textureArray.get(i))));
                i++;
        }

            // The displayed images only borrow drawables from listOfImages, so turning a page just
            // swaps drawables.
            currImage = new Image(listOfImages.get(currNum).getDrawable());
            currImage.setPosition(0,0);
            currImage.setSize(stage.getWidth(), stage.getHeight());
            stage.addActor(currImage);

            // Wraps around: with 4 pages and currNum 0, the previous page is page 3.
            prevImage = new Image((currNum==0?listOfImages.get(listOfImages.size()-1):listOfImages.get(currNum-1)).getDrawable());
            // Parked one stage width off the left edge, ready to slide in.
            prevImage.setPosition(-stage.getWidth(),0);
            prevImage.setSize(stage.getWidth(), stage.getHeight());
            stage.addActor(prevImage);

            nextImage = new Image((currNum==listOfImages.size()-1?listOfImages.get(0):listOfImages.get(currNum+1)).getDrawable());
            // Lies under the current page at the origin and shows once the current page slides
            // away.
            nextImage.setPosition(0,0);
            nextImage.setSize(stage.getWidth(), stage.getHeight());
            stage.addActor(nextImage);

            background = new Image(new TextureRegionDrawable(bgT));
            background.setPosition(0,0);
            background.setSize(stage.getWidth(), stage.getHeight());
            stage.addActor(background);

            underNextSeaImage = new Image(currSeaImage.getDrawable());
            underNextSeaImage.setSize(stage.getWidth(),stage.getHeight());
            underNextSeaImage.setPosition(0, 0);
            stage.addActor(underNextSeaImage);


            // Bottom to top: the sea under the next page, the next page, the background, the sea,
            // the current page and the previous page. Moving the current page, background and sea
            // reveals the next page below, while the previous page slides in above everything.
            underNextSeaImage.setZIndex(1);
            nextImage.setZIndex(2);
            background.setZIndex(3);
            currSeaImage.setZIndex(4);
            currImage.setZIndex(5);
            prevImage.setZIndex(6);
        }

        private void initTextures() {
            bgT = new Texture(Gdx.files.internal("GUI/Tutorial/bg.png"));
        }

        private void initSea() {
            currSeaImage = new Image();
            seaAnimation = new CustomAnimation(.04f, gameLauncher.seaTextures, true);
            currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
            currSeaImage.setSize(stage.getWidth(),stage.getHeight());
            currSeaImage.setPosition(0, 0);
            stage.addActor(currSeaImage);
        }

        @Override
        public void render(float delta) {
            Gdx.gl.glClearColor(GameLauncher.seaColor.r, GameLauncher.seaColor.g, GameLauncher.seaColor.b, GameLauncher.seaColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            seaAnimation.update(Gdx.graphics.getDeltaTime());
            currSeaImage.setDrawable(new TextureRegionDrawable(seaAnimation.getKeyFrame()));
            // Shares the current sea frame, so the sea under the next page moves in step.
            underNextSeaImage.setDrawable(currSeaImage.getDrawable());

            stage.act();
            stage.draw();
        }

        public void initGestureListener() {
            addProcessor(gestureListener = new GestureDetector(new GestureDetector.GestureListener() {
                @Override
                public boolean touchDown(float x, float y, int pointer, int button) {
                    touchX = x;
                    touchY = y;
                    return false;
                }

                @Override
                public boolean tap(float x, float y, int count, int button) {
                    return false;
                }

                @Override
                public boolean longPress(float x, float y) {
                    return false;
                }

                @Override
                public boolean fling(float velocityX, float velocityY, int button) {
                    return false;
                }

                @Override
                public boolean pan(float x, float y, float dx, float dy) {
                    delta.set(dx,dy);
                    // Angle of the drag in degrees, from 0 to 360.
                    float angle = delta.angle();
                    // only mostly horizontal swipes move the pages
                    if(!((angle >= 45 && angle <= 90) ||
                         (angle >= 90 && angle <= 135) ||
                         (angle >= 225 && angle <= 270) ||
                         (angle >= 270 && angle <= 315))) {
                        // A finger moving right pulls the previous page in while the current
                        // layers stay at the origin. A finger moving left slides the current page,
                        // background and sea. Both move 2.5 times the drag, so a dx of -10 shifts
                        // them 25 px.
                        if (touchX - x < 0) {
                            currImage.setPosition(0, 0);
                            currSeaImage.setPosition(0,0);
                            background.setPosition(0,0);
                            prevImage.moveBy(2.5f*dx,0);
                        }
                        else if(touchX - x > 0) {
                            prevImage.setPosition(-stage.getWidth(),0);
                            currImage.moveBy(2.5f*dx,0);
                            background.moveBy(2.5f*dx,0);
                            currSeaImage.moveBy(2.5f*dx,0);
                        }
                    }
                    return false;
                }

                @Override
                public boolean panStop(float x, float y, int pointer, int button) {
                    // Turning needs a drag of over 10% of the stage width, such as 108 px on a
                    // 1080 px stage. Dragging right shows the previous page, dragging left the
                    // next; anything shorter snaps the layers back.
                    if (touchX - x < -stage.getWidth()*0.1f) {
                        currImage.setDrawable(prevImage.getDrawable());
                        prevImage.setPosition(-stage.getWidth(),0);
                        currNum--;
                        // Wraps from before the first page to the last page.
                        if(currNum == -1) currNum = listOfImages.size()-1;
                        prevImage.setDrawable((currNum==0?listOfImages.get(listOfImages.size()-1):listOfImages.get(currNum-1)).getDrawable());
                        nextImage.setDrawable((currNum==listOfImages.size()-1?listOfImages.get(0):listOfImages.get(currNum+1)).getDrawable());
                    }
                    else if(touchX - x > stage.getWidth()*0.1f)
                    {
                        // The next page's drawable moves onto the current image, which then snaps
                        // back to the origin with its background and sea.
                        currImage.setDrawable(nextImage.getDrawable());
                        currImage.setPosition(0,0);
                        background.setPosition(0,0);
                        currSeaImage.setPosition(0,0);

                        currNum++;
                        if(currNum == listOfImages.size()) currNum = 0;
                        prevImage.setDrawable((currNum==0?listOfImages.get(listOfImages.size()-1):listOfImages.get(currNum-1)).getDrawable());
                        nextImage.setDrawable((currNum==listOfImages.size()-1?listOfImages.get(0):listOfImages.get(currNum+1)).getDrawable());
                    }
                    else
                    {
                        prevImage.setPosition(-stage.getWidth(),0);
                        currImage.setPosition(0,0);
                        background.setPosition(0,0);
                        currSeaImage.setPosition(0,0);
                    }
                    // Cleared so the next gesture starts fresh from its own touchDown.
                    touchX=0;
                    touchY=0;
                    return false;
                }

                @Override
                public boolean zoom(float initialDistance, float distance) {
                    return false;
                }

                @Override
                public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                    return false;
                }

                @Override
                public void pinchStop() {

                }
            }));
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
            // Disposes the textures and the stage. show loads and builds them again.
            dispose();
        }

        @Override
        public void dispose() {
            bgT.dispose();
            for (Texture texture : textureArray)
                texture.dispose();
            stage.dispose();
        }

        @Override
        public boolean keyDown(int keycode) {
            if(keycode == Input.Keys.BACK) {
                // Starts loading the main menu textures. The posted runnable then busy-waits on
                // the render thread until they finish before it switches screens.
                gameLauncher.mainMenuScreen.initLoadTextures();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        while (true)
                            if (gameLauncher.mainMenuScreen.assetManager.isFinished())
                                break;
                            else
                                gameLauncher.mainMenuScreen.assetManager.update();
                        gameLauncher.setScreen(gameLauncher.mainMenuScreen);
                    }
                });
                return true;
            }
            return false;
        }
    }
