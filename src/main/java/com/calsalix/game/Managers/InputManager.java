/*
 * Routes libGDX input to registered GUI widgets and handles the back key. Constructing an instance
 * installs it as the global input processor. Touch y is flipped with GameManager.height − screenY
 * before testing or converting coordinates. A widget claims a pointer on touchDown, and later drag
 * and up events for that pointer go only to a touched widget holding it. This lets several fingers
 * drive different widgets at once.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.calsalix.game.GUI.GUI;
import com.calsalix.game.GameManager;
import com.calsalix.game.Screens.GameScreen;

import java.util.ArrayList;

public class InputManager implements InputProcessor {
    private ArrayList<GUI> guiObjects;

    public InputManager() {
        Gdx.input.setInputProcessor(this);
        guiObjects = new ArrayList<GUI>();
    }

    //----------------------------------------------------------------------------------------------------------------

    public void add(GUI gui) {
        // Duplicates are ignored, so a widget is never notified twice for one event.
        if (!guiObjects.contains(gui)) {
            guiObjects.add(gui);
        }
    }

    public void remove(GUI gui) {
        guiObjects.remove(gui);
    }

    //----------------------------------------------------------------------------------------------------------------

    @Override
    public boolean keyDown(int keycode) {
        // The back key also notifies the peer when a network subject exists. The cast requires the
        // current screen to be a GameScreen, otherwise it throws. The event is still reported as
        // unhandled.
        if (keycode == Input.Keys.BACK) {
            if (NetworkManager.get().isCreatedNetSubject) {
                NetworkManager.get().sendGameObject("Pause");
            }
            ((GameScreen)GameManager.gameLauncher.getScreen()).onPause();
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
        // The first widget in registration order whose touchRegion contains the point wins and
        // stops the search. Overlapping widgets therefore favour the one added earlier.
        for (GUI obj : guiObjects) {
            if (obj.touchRegion.contains(screenX, GameManager.height - screenY)) {
                Vector2 locCoord = obj.stageToLocalCoordinates(new Vector2(screenX,
                        GameManager.height - screenY));
                obj.pointer = pointer;
                obj.touchDown(locCoord.x, locCoord.y);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (GUI obj : guiObjects) {
            if (obj.isTouched && pointer == obj.pointer) {
                Vector2 locCoord = obj.stageToLocalCoordinates(new Vector2(screenX,
                        GameManager.height - screenY));
                // The pointer is released before the widget's touchUp runs, so the widget no
                // longer matches this pointer during or after that call.
                obj.pointer = -1;
                obj.touchUp(locCoord.x, locCoord.y);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for (GUI obj : guiObjects) {
            if (obj.isTouched && pointer == obj.pointer) {
                Vector2 locCoord = obj.stageToLocalCoordinates(new Vector2(screenX,
                        GameManager.height - screenY));
                obj.touchDragged(locCoord.x, locCoord.y);
                return true;
            }
        }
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
}
