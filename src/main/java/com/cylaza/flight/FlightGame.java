/*
 * Sets up one scene2d stage on a fit viewport 480 units wide and adds the layer groups in enum
 * order, so later layers draw over earlier ones. It then loads the popup font and HUD assets,
 * loads save slot 0 and shows the menu. Each frame the queued callbacks run first, then the
 * current screen, then the stage, so stage actors draw over anything a screen renders itself.
 * Screens switch through changeScreen, which MenuScreen and the battle call through the
 * GameListener they are given.
 */
package com.cylaza.flight;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.cylaza.flight.engine.progress.GameListener;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.flight.progress.ActionQueue;
import com.cylaza.flight.progress.SaveManager;
import com.cylaza.flight.screen.hud.GameHud;

/**
 * The game: one stage holding the layers, the menu first, then the screens it is asked for.
 */
public class FlightGame extends Game implements GameListener {
    Stage stage;

    @Override
    public void create() {
        stage = new Stage(new FitViewport(480, GameState.screenHeight));
        // The layer groups are enum constants and outlive any one stage, so each is emptied of
        // actors left from an earlier create in the same process before it joins the new stage.
        for (Layer layer : Layer.values()) {
            layer.getGroup().clearChildren();
            stage.addActor(layer.getGroup());
        }
        // Each Chinese, Latin or digit glyph is made from the font when a text first needs it.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 22;
        parameter.incremental = true;
        PopupManager.font = new FreeTypeFontGenerator(Gdx.files.internal("font/wqy-microhei.ttc"))
                .generateFont(parameter);
        GameHud.loadAssets();
        Gdx.input.setInputProcessor(stage);
        // Catching BACK keeps the Android back key from leaving the app, so the stage listener
        // below gets it instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    PopupManager.toggleGiftDialog(0);
                    // Returning true marks the key as handled; any other key returns false and
                    // passes on.
                    return true;
                }
                return false;
            }
        });
        // The save is read before the menu is built, so the screens start from the restored data.
        SaveManager.loadGame(0, null);
        GameState.menuScreen = new MenuScreen(this);
        setScreen(GameState.getMenuScreen());
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so world (0,0) sits at the viewport's bottom-left after
        // every resize.
        stage.getViewport().update(width, height, true);
        super.resize(width, height);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Callbacks run before the screen renders, so what they change is drawn in this same
        // frame.
        ActionQueue.tick(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, so the screen's actors come off the layers
        // before the stage is freed.
        super.dispose();
        stage.dispose();
    }

    @Override
    public void changeScreen(Screen screen) {
        // Game.setScreen hides the old screen, then shows and resizes the new one.
        setScreen(screen);
    }
}
