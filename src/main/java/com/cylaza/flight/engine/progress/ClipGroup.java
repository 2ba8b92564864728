/*
 * Keeps one clip rectangle that setClip overwrites and draw reads every frame; getClip hands out
 * that same object, so edits made to it take effect on the next draw.
 */
package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group whose children are drawn only inside the clip rectangle, in its own coordinates.
 */
public class ClipGroup extends Group {
    private final Rectangle clip = new Rectangle();

    public void setClip(float x, float y, float width, float height) {
        clip.set(x, y, width, height);
    }

    public Rectangle getClip() {
        return clip;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The group's transform goes on first so the clip rectangle is taken in group coordinates,
        // and the flush keeps earlier sprites out of the clip.
        applyTransform(batch, computeTransform());
        batch.flush();
        // clipBegin returns false for an empty area, and then no child is drawn; the transform is
        // still reset below.
        if (clipBegin(clip.x, clip.y, clip.width, clip.height)) {
            drawChildren(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }
}
