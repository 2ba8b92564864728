/*
 * Shows one start button centred on the 480-wide stage in the ui layer; clicking it asks the
 * GameListener for a new BattleScene. show creates the texture and button every time and hide
 * removes and frees them, so the two calls must stay paired.
 */
package com.cylaza.flight;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylaza.flight.engine.progress.ButtonFactory;
import com.cylaza.flight.engine.progress.GameListener;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.progress.LayerManager;
import com.cylaza.flight.screen.hud.BattleScene;

/**
 * The menu: one start button that opens the battle.
 */
public class MenuScreen extends ScreenAdapter {
    private final GameListener game;
    private Texture texture;
    Button start;

    public MenuScreen(GameListener game) {
        this.game = game;
    }

    @Override
    public void show() {
        // While scene is 0, Hud.refresh redraws no battle stock.
        GameState.scene = 0;
        texture = new Texture("menu/start.png");
        start = ButtonFactory.create(new TextureRegion(texture));
        // A 200 by 80 button at screen height 800 lands at x 140 and y 360.
        start.setPosition(240 - start.getWidth() / 2, GameState.screenHeight / 2 - start.getHeight() / 2);
        start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setScreen hides this menu before the battle shows, which frees the texture.
                game.changeScreen(new BattleScene(game));
            }
        });
        LayerManager.add(Layer.ui, start);
    }

    @Override
    public void hide() {
        // The button is removed before its texture is disposed, so it never draws with a freed
        // texture.
        start.remove();
        texture.dispose();
    }
}
