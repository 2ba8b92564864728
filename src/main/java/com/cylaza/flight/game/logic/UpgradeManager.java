/*
 * Stores six upgrade levels in a static array indexed by upgrade id. readState and writeState
 * stream them as ints in index order, 24 bytes, and getSaveData puts the array itself under
 * "levels".
 */
package com.cylaza.flight.game.logic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Upgrade levels, one for each of the six upgrades, kept in the save.
 */
public class UpgradeManager {
    /**
     * setLevel does not enforce this cap; UpgradePanel uses it as the target level.
     */
    public static final int MAX_LEVEL = 10;
    private static int[] levels = new int[6];

    /**
     * Valid ids are 0 to 5; any other id throws ArrayIndexOutOfBoundsException.
     */
    public static int getLevel(int id) {
        return levels[id];
    }

    public static void setLevel(int id, int level) {
        levels[id] = level;
    }

    public static Map<String, Object> getSaveData() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("levels", levels);
        return data;
    }

    public static void readState(DataInputStream in) throws IOException {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = in.readInt();
        }
    }

    public static void writeState(DataOutputStream out) throws IOException {
        for (int i = 0; i < levels.length; i++) {
            out.writeInt(levels[i]);
        }
    }
}
