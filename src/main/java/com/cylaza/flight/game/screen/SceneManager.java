/*
 * Adds a scene group to the layer picked by ordinal: 0 is sprite, 1 ui, 2 top, and any other value
 * throws.
 */
package com.cylaza.flight.game.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.progress.LayerManager;

public class SceneManager {

    public static void open(int layer, Group scene) {
        LayerManager.add(Layer.values()[layer], scene);
    }
}
