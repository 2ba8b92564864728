package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The stage's drawing layers, bottom to top; each holds one group.
 */
public enum Layer {
    sprite, ui, top;

    private final Group group = new Group();

    public Group getGroup() {
        return group;
    }
}
