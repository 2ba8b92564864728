/*
 * Lets screens request a screen change without depending on the game class.
 */
package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.Screen;

public interface GameListener {
    void changeScreen(Screen screen);
}
