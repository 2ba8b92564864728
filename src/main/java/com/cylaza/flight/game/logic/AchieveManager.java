/*
 * Holds a fixed array of achievements and a parallel unlocked array; unlock sets the flag and
 * shows the tip for that id. readState and writeState stream one boolean per slot in index order,
 * so a save holds nine booleans, and getSaveData puts the same array under "unlocked".
 */
package com.cylaza.flight.game.logic;

import com.cylaza.flight.popup.PopupManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Achievements: the unlocked flags are kept in the save, and unlocking shows the tip.
 */
public class AchieveManager {

    public static class Achievement {
        private final String text;

        Achievement(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Nine slots, but only ids 7 and 8 are filled, so get returns null for every other id.
     */
    private static final Achievement[] achievements = new Achievement[9];
    /**
     * Sizing this from achievements keeps one id valid for both arrays.
     */
    private static boolean[] unlocked = new boolean[achievements.length];

    static {
        achievements[7] = new Achievement("浴火重生：复活成功");
        achievements[8] = new Achievement("终极机甲：获得终极战机");
    }

    public static Achievement get(int id) {
        return achievements[id];
    }

    public static boolean isUnlocked(int id) {
        return unlocked[id];
    }

    public static void unlock(int id) {
        unlocked[id] = true;
        PopupManager.showTipSequence(id);
    }

    public static Map<String, Object> getSaveData() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("unlocked", unlocked);
        return data;
    }

    public static void readState(DataInputStream in) throws IOException {
        // Values are read into the existing array in place, in the same order writeState uses.
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = in.readBoolean();
        }
    }

    public static void writeState(DataOutputStream out) throws IOException {
        for (int i = 0; i < unlocked.length; i++) {
            out.writeBoolean(unlocked[i]);
        }
    }
}
