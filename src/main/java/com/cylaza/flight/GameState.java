package com.cylaza.flight;

import com.badlogic.gdx.Screen;

/**
 * State shared by the screens and popups.
 */
public class GameState {

    public interface GiftHandler {
        void handle(int giftType, int srcId);
    }

    // 0 is the menu, 7 the battle, -1 none.
    public static int scene;
    public static int screenHeight = 800;
    public static boolean dialogOpen;
    public static boolean menuOpen;
    public static GiftHandler giftHandler;
    static Screen menuScreen;

    public static boolean canShowGift() {
        return !dialogOpen && !menuOpen;
    }

    public static Screen getMenuScreen() {
        return menuScreen;
    }
}
