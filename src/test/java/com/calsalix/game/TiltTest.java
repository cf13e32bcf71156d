/*
 * Replaces the desktop window's input with a proxy whose accelerometer reading the test sets, then
 * tilts past the game's limit. With penalties off, the tilt must not start the penalty. With
 * penalties on, it must start the penalty and slide both joysticks below their origins.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertFalse;

public class TiltTest {
    /**
     * Volatile because the test thread writes it while the render thread reads it through the
     * proxy.
     */
    static volatile float accelerometerX;

    /** The window's input, with the accelerometer that the desktop lacks supplied by the test. */
    static void supplyAccelerometer() throws Exception {
        Lwjgl3Window window = onRender(() -> ((com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics) Gdx.graphics).getWindow());
        Field field = Lwjgl3Window.class.getDeclaredField("input");
        field.setAccessible(true);
        Lwjgl3Input real = (Lwjgl3Input) field.get(window);
        // The proxy answers only getAccelerometerX from the test's field and passes every other
        // call to the real input.
        field.set(window, Proxy.newProxyInstance(Lwjgl3Input.class.getClassLoader(), new Class<?>[] {Lwjgl3Input.class},
                (proxy, method, args) -> method.getName().equals("getAccelerometerX") ? accelerometerX : method.invoke(real, args)));
    }

    @Test
    public void tiltingPastTheLimitStartsThePenaltyOnlyWhenItIsOn() throws Exception {
        GameLauncher game = start();
        supplyAccelerometer();
        startOffline(game);
        GameManager gm = GameManager.get();

        game.penaltiesOn = false;
        // One unit past the allowed tilt, held from now on.
        accelerometerX = gm.maxTiltAngle + 1;
        long frame = onRender(() -> Gdx.graphics.getFrameId());
        // The frame id is compared with maxTiltTime, so the wait covers three times that many
        // frames. For example, 60 gives 180 frames after the starting frame.
        waitFor("frames", () -> onRender(() -> Gdx.graphics.getFrameId()) > frame + 3 * gm.maxTiltTime);
        assertFalse(gm.onPenalty);

        game.penaltiesOn = true;
        waitFor("penalty", () -> gm.onPenalty);
        waitFor("joysticks slid away", () -> gm.joyStick.getY() < gm.joyStick.originY && gm.joyStickHit.getY() < gm.joyStickHit.originY);
        // Levels the phone again so the tilt does not carry on after the test.
        accelerometerX = 0;
    }
}
