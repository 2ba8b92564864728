package com.cylaza.flight.game.screen;

import com.cylaza.flight.GameState;
import com.cylaza.flight.screen.hud.GameHud;

/**
 * Redraws the stock shown by the screen that is open: the battle's life icons; the menu shows no
 * stock.
 */
public class Hud {

    public static void refresh() {
        if (GameState.scene == 7) {
            GameHud.refreshLives();
        }
    }
}
