/*
 * A timed action that toggles one layer group's visibility while it runs and shows the group at
 * the end.
 */
package com.cylaza.flight.engine.scene.action;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.cylaza.flight.engine.progress.Layer;

/**
 * Blinks a layer's group for the duration and leaves it shown.
 */
public class FlashAction extends TemporalAction {
    private Group group;

    public static FlashAction create(float duration, Layer layer) {
        FlashAction action = new FlashAction();
        action.setDuration(duration);
        action.group = layer.getGroup();
        return action;
    }

    @Override
    protected void update(float percent) {
        // Each tenth of the duration alternates: percent 0.05 shows, 0.15 hides, 0.25 shows, and
        // so on, which gives five blinks; at the end the group is visible.
        group.setVisible(percent >= 1 || (int) (percent * 10) % 2 == 0);
    }
}
