/*
 * A timed bomb that shows its remaining seconds on a rotated label. Its first throw starts a
 * countdown from 10000 ms on a background thread that ticks every 16 ms, bleeps at shrinking
 * intervals and then explodes. Each later throw adds 2500 ms, capped at the maximum. use() also
 * runs on its own thread so the throw can wait for the thrower to finish turning.
 */
package com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bombs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calsalix.game.GUI.JoyStickHit;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.Locale;

public class PotatoBomb extends Bomb {
    public boolean activated = false;

    public int maxTimeToExplosion = 10000;
    /**
     * Milliseconds left; written by the countdown and throw threads and read by draw().
     */
    public int timeToExplosion = maxTimeToExplosion;
    public int throwIncrease = 2500;

    private Label timeLabel;
    private float labelX, labelY;
    private Container<Label> container;

    private Sound countdownTimerSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/countdownTimer.mp3"));
    private int betweenBleeps = 500;
    /**
     * Starts equal to betweenBleeps so the first countdown tick bleeps at once.
     */
    public int currBetweenBleeps = 500;

    public PotatoBomb(float x, float y) {
        super(x, y);
        initTimeLabel();
    }
    public PotatoBomb(Item item) {
        super(item);
        initTimeLabel();
    }
    private void initTimeLabel() {
        Label.LabelStyle timerLabelStyle = new Label.LabelStyle(FontManager.get().potatoTimer, new Color(13f / 255f, 1f, 0f, 1f));
        timeLabel = new Label("",timerLabelStyle);
        timeLabel.setText(String.format(Locale.US, "%.1f", (float)timeToExplosion/1000));

        container = new Container<>(timeLabel);
        container.setPosition(getX(), getY());
        container.setSize(getWidth(), getHeight());
        // Transform is needed for setRotation on the container to turn the label with the sprite.
        container.setTransform(true);
        container.validate();

        labelX = getWidth()/2 - container.getActor().getGlyphLayout().width/2;
        labelY = getHeight()/5 - timeLabel.getGlyphLayout().height;

        // Padding derived from the sprite size and the initial text's glyph size offsets the label
        // inside the container.
        container.padRight(getWidth()/2 + container.getActor().getGlyphLayout().width*1.5f);
        container.padTop(getHeight()/2 + timeLabel.getGlyphLayout().height*2);
        container.invalidate();
    }
    @Override
    public void initTextureRegion() {
        super.textureRegion = new TextureRegion(TextureManager.get().potatoBombT);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // A fully faded bomb draws no label.
        if(alpha <= 0) return;
        container.setPosition(getX(), getY());
        container.getActor().setText(String.format(Locale.US, "%.1f", (float)timeToExplosion/1000));
        container.setRotation(spriteRotation);
        container.draw(batch, parentAlpha);
    }
    @Override
    public void transferToScreen() {
        super.transferToScreen();
        // The countdown sound is released when the bomb leaves this screen.
        countdownTimerSound.dispose();
    }
    @Override
    public void spawnOnOtherScreen() {
        super.spawnOnOtherScreen();
        // An activated bomb restarts its countdown thread after arriving.
        if(activated)
            setTimeToExplosion();
    }
    public void setTimeToExplosion() {
        activated = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when time runs out or the bomb is destroyed. explosion() runs
                // either way, and Bomb.explosion returns early for a destroyed bomb.
                while(timeToExplosion > 0 && !isDestroyed) {
                    if(currBetweenBleeps >= betweenBleeps) {
                        SoundManager.play(countdownTimerSound, 0.8f);
                        currBetweenBleeps = 0;
                        // The interval shrinks with the remaining time: at 10000 ms it is
                        // 0.0194*10^6/35 + 78 ≈ 633 ms, at 1000 ms about 96 ms, and never below
                        // 78.
                        betweenBleeps = (int) (0.019432099536061287*Math.pow(timeToExplosion,1.5)/35) + 78;
                    }
                    currBetweenBleeps += 16;
                    MyThread.sleep(16);
                    timeToExplosion -= 16;
                }
                explosion();
            }
        }).start();
    }
    @Override
    public void use(Vector2 vec) {
        throwingNow = true;
        // Copied because the thread reads it later, after the caller may have changed vec.
        final Vector2 temp = new Vector2(vec);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The throw happens only once the thrower's sprite has reached its target
                // rotation, and not at all if a hook took the bomb from the thrower meanwhile.
                while(currPlayer != null && currPlayer.targetRotation!=currPlayer.getSpriteRotation()) {
                    MyThread.sleep(16);
                }
                if (currPlayer == null) {
                    throwingNow = false;
                    return;
                }
                Utils.dropVibro();
                playSwingSound();
                solid = Solid.soft;
                currState = State.used;
                JoyStickHit.changeState(JoyStickHit.JoyStickState.Hook, currPlayer.isEnemy);
                currPlayer.currItem = null;
                takeDisable(currPlayer);
                currPlayer.currentAnimation = null;
                currPlayer.textureRegion = currPlayer.walkT;

                // Velocity is vec scaled by 0.145, and acceleration is 0.009 of it pointing
                // backwards. For example, vec (10, 0) gives velocity (1.45, 0), acceleration
                // (-0.013, 0) and a thrower recoil of (-217.5, 0).
                setVelocity(temp);
                getVelocity().scl(speedConst);
                setAccel(new Vector2(getVelocity()).scl(-accelConst));
                currPlayer.getVelocity().add(new Vector2(getVelocity()).scl(-150));
                MoveManager.get().add(PotatoBomb.this);

                // Cleared only after the recoil and state changes above, which still need it.
                currPlayer = null;
                if(!activated)
                    setTimeToExplosion();
                else {
                    // Re-throwing an active bomb buys time: 9000 ms left becomes 11500, capped to
                    // 10000.
                    timeToExplosion += throwIncrease;
                    if(timeToExplosion > maxTimeToExplosion)
                        timeToExplosion = maxTimeToExplosion;
                }
                throwingNow = false;
            }
        }).start();
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        countdownTimerSound.dispose();
    }
    @Override
    public void explosion() {
        super.explosion();
        countdownTimerSound.dispose();
    }
}
