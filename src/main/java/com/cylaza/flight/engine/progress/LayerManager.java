/*
 * Adds, removes and clears actors in a layer's shared group, so callers place actors by layer
 * rather than by group.
 */
package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class LayerManager {

    public static void add(Layer layer, Actor actor) {
        layer.getGroup().addActor(actor);
    }

    public static void remove(Layer layer, Actor actor) {
        layer.getGroup().removeActor(actor);
    }

    public static void clear(Layer layer) {
        layer.getGroup().clearChildren();
    }
}
