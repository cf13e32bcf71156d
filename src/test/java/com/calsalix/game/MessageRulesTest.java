/*
 * Calls two private NetworkManager methods by reflection. receiveString gets three malformed
 * messages, which must be logged rather than thrown. assetName must return a plain relative asset
 * path unchanged and reject other names with IllegalArgumentException.
 */
package com.calsalix.game;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.calsalix.game.Managers.NetworkManager;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calsalix.game.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MessageRulesTest {
    @Test
    public void malformedMessagesAreLoggedNotThrown() throws Exception {
        GameLauncher game = start();
        openNetworkScreen(game);
        // A thread-safe list, since log calls may come from any thread while the test thread reads
        // it.
        List<String> logged = new CopyOnWriteArrayList<>();
        ApplicationLogger logger = onRender(() -> Gdx.app.getApplicationLogger());
        // Log calls are captured and error calls still reach the original logger; debug output is
        // dropped.
        Gdx.app.setApplicationLogger(new ApplicationLogger() {
            public void log(String tag, String message) { logged.add(message); }
            public void log(String tag, String message, Throwable exception) { logged.add(message); }
            public void error(String tag, String message) { logger.error(tag, message); }
            public void error(String tag, String message, Throwable exception) { logger.error(tag, message, exception); }
            public void debug(String tag, String message) { }
            public void debug(String tag, String message, Throwable exception) { }
        });
        Method receive = NetworkManager.class.getDeclaredMethod("receiveString", String.class, Object.class);
        receive.setAccessible(true);
        // Each message has a known keyword but a payload that does not parse: a time that is not a
        // number, a screen size with a single field, and an unknown joystick state. null stands
        // for the connection.
        for (String message : new String[] {"currtime abc", "OtherScreenSize 1", "ChangeJoyStickState Cannon"})
            receive.invoke(NetworkManager.get(), message, null);
        // The logged text is "malformed message: " followed by the whole message.
        assertTrue(logged.contains("malformed message: currtime abc"));
        assertTrue(logged.contains("malformed message: OtherScreenSize 1"));
        assertTrue(logged.contains("malformed message: ChangeJoyStickState Cannon"));
    }

    @Test
    public void assetNamesStayInsideTheAssets() throws Exception {
        Method assetName = NetworkManager.class.getDeclaredMethod("assetName", String.class);
        assetName.setAccessible(true);
        assertEquals("Music/GameMusic/track1.mp3", assetName.invoke(null, "Music/GameMusic/track1.mp3"));
        // Rejected here: an absolute path, a leading backslash, parent-directory steps with either
        // separator, and the empty name.
        for (String bad : new String[] {"/etc/passwd", "\\a.mp3", "Music/../../a.mp3", "..\\a.mp3", ""}) {
            try {
                assetName.invoke(null, bad);
                fail(bad);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the method throws, so the cause is checked.
                assertTrue(e.getCause() instanceof IllegalArgumentException);
            }
        }
    }
}
