/*
 * Loads the HUD atlas, and the four popup atlases held in UiAssets all at once.
 */
package com.cylaza.flight.game.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cylaza.flight.popup.UiAssets;

public class Assets {
    public static TextureAtlas hudAtlas;

    // Loads the HUD atlas when it isn't loaded, and the popups' atlases once.
    public static void loadHud() {
        if (hudAtlas == null) {
            hudAtlas = new TextureAtlas("hud/hud.atlas");
        }
        // dialogAtlas alone marks whether all four popup atlases are loaded.
        if (UiAssets.dialogAtlas == null) {
            UiAssets.dialogAtlas = new TextureAtlas("ui/dialog.atlas");
            UiAssets.giftAtlas = new TextureAtlas("ui/gift.atlas");
            UiAssets.shopAtlas = new TextureAtlas("ui/shop.atlas");
            UiAssets.tipAtlas = new TextureAtlas("ui/tip.atlas");
        }
    }

    /**
     * Only the HUD atlas is freed, and the null makes the next loadHud reload it; the popup
     * atlases stay loaded.
     */
    public static void unloadHud() {
        hudAtlas.dispose();
        hudAtlas = null;
    }
}
