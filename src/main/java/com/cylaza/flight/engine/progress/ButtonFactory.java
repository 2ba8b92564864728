/*
 * Builds scene2d buttons from texture regions; the one-region form uses the same picture for the
 * up and the down state, so a press changes nothing on screen.
 */
package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ButtonFactory {

    public static Button create(TextureRegion region) {
        return create(region, region);
    }

    public static Button create(TextureRegion up, TextureRegion down) {
        return new Button(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
    }
}
