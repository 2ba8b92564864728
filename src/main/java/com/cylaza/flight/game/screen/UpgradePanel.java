/*
 * apply raises the given upgrade straight to MAX_LEVEL; selected is a shared static index.
 */
package com.cylaza.flight.game.screen;

import com.cylaza.flight.game.logic.UpgradeManager;

public class UpgradePanel {
    public static UpgradePanel instance = new UpgradePanel();
    public static int selected;

    public void apply(int upgrade) {
        UpgradeManager.setLevel(upgrade, UpgradeManager.MAX_LEVEL);
    }
}
