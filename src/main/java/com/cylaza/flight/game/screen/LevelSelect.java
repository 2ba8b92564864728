/*
 * Holds the selected level as a static int, starting at 1.
 */
package com.cylaza.flight.game.screen;

public class LevelSelect {
    public static int selectedLevel = 1;
}
