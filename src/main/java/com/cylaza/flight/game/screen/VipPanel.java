/*
 * Holds one shared group for the VIP scene, empty at start.
 */
package com.cylaza.flight.game.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

public class VipPanel {
    public static Group vipScene = new Group();
}
