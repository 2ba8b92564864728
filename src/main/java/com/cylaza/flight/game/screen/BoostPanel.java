/*
 * Holds one shared group for the boost scene, empty at start.
 */
package com.cylaza.flight.game.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BoostPanel {
    public static Group boostScene = new Group();
}
