/*
 * Draws its bounds by stretching one shared 1x1 white texture tinted with the actor colour;
 * setArea sets both the bounds and whether the mask takes touches.
 */
package com.cylaza.flight.engine.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A solid rectangle in the actor's colour. When touchable it takes the touches over its area, so
 * nothing beneath it is hit.
 */
public class MaskActor extends Actor {
    private static Texture white;

    public void setArea(boolean touchable, float x, float y, float width, float height) {
        setBounds(x, y, width, height);
        // When disabled, hits pass through to whatever lies beneath.
        setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The texture is made on the first draw, once a GL context exists, and every mask then
        // shares it.
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        Color color = getColor();
        // Alpha is multiplied by parentAlpha, so fading a parent group also fades the mask.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(white, getX(), getY(), getWidth(), getHeight());
    }
}
