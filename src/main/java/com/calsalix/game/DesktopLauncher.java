/*
 * Starts the libGDX desktop application with GameLauncher as its listener in a 540x960 window. It
 * replaces the application's input object so that the Escape key arrives as the Back key, while
 * every other key goes through the backend's usual mapping.
 */
package com.calsalix.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the game in a portrait window half the size of a 1080x1920 phone. Escape plays the
 * phone's Back key.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Pirate duel");
        config.setWindowedMode(540, 960);
        // The application builds its own input object through createInput, so the key mapping is
        // changed by overriding that method here. The returned subclass alters one key and hands
        // the rest to the superclass.
        new Lwjgl3Application(new GameLauncher(), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) return Input.Keys.BACK;
                        return super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
