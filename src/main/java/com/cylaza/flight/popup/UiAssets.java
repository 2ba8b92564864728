/*
 * Holds the popup atlases that Assets.loadHud fills, and sets GameState.dialogOpen when a dialog
 * opens or closes; canShowGift reads that flag.
 */
package com.cylaza.flight.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cylaza.flight.GameState;

public class UiAssets {
    public static TextureAtlas dialogAtlas;
    public static TextureAtlas giftAtlas;
    public static TextureAtlas shopAtlas;
    public static TextureAtlas tipAtlas;

    public static void onDialogOpen() {
        GameState.dialogOpen = true;
    }

    public static void onDialogClose() {
        GameState.dialogOpen = false;
    }
}
