/*
 * Keeps stock, currency, progress and battle values in static fields with plain accessors, and no
 * setter checks its range. Ten fields form the save: getSaveData maps them by name, and readState
 * and writeState stream them as ints in one fixed order. charge, maxCharge, damaged and boss are
 * not saved and last only in memory. save writes slot 0 through SaveManager.
 */
package com.cylaza.flight.game.logic;

import com.cylaza.flight.game.entity.plane.Boss;
import com.cylaza.flight.progress.SaveManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The player's data: stock, money, progress, and the state of the running battle.
 */
public class PlayerData {
    /**
     * These initial values stand until readState replaces the saved ten.
     */
    private static int bombs = 3;
    private static int shields = 3;
    private static int lives = 3;
    private static int crystals;
    private static int gold;
    private static int stage = 1;
    private static int level = 1;
    private static int mode;
    private static int planeId;
    private static int reviveCount = 1;
    private static int charge;
    private static int maxCharge = 100;
    private static boolean damaged;
    private static Boss boss;

    public static int getBombs() { return bombs; }
    public static void setBombs(int value) { bombs = value; }
    public static int getShields() { return shields; }
    public static void setShields(int value) { shields = value; }
    /**
     * Nothing stops the count at zero, so a call at 0 leaves -1.
     */
    public static void useShield() { shields--; }
    public static int getLives() { return lives; }
    public static void setLives(int value) { lives = value; }
    public static int getCrystals() { return crystals; }
    /**
     * A negative value subtracts crystals.
     */
    public static void addCrystals(int value) { crystals += value; }
    public static int getGold() { return gold; }
    public static int getStage() { return stage; }
    public static void setStage(int value) { stage = value; }
    public static int getLevel() { return level; }
    public static int getMode() { return mode; }
    public static int getPlaneId() { return planeId; }
    public static int getReviveCount() { return reviveCount; }
    public static void setReviveCount(int value) { reviveCount = value; }
    public static int getCharge() { return charge; }
    public static void setCharge(int value) { charge = value; }
    public static int getMaxCharge() { return maxCharge; }
    public static void setDamaged(boolean value) { damaged = value; }
    public static Boss getBoss() { return boss; }
    public static void setBoss(Boss value) { boss = value; }

    public static void save() {
        SaveManager.saveGame(0, null);
    }

    /**
     * Each int is boxed under its field name; the map holds the same ten values that writeState
     * streams.
     */
    public static Map<String, Object> getSaveData() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("bombs", bombs);
        data.put("shields", shields);
        data.put("lives", lives);
        data.put("crystals", crystals);
        data.put("gold", gold);
        data.put("stage", stage);
        data.put("level", level);
        data.put("mode", mode);
        data.put("planeId", planeId);
        data.put("reviveCount", reviveCount);
        return data;
    }

    /**
     * The order must match writeState exactly, or values land in the wrong fields; the block is
     * ten 4-byte ints, 40 bytes.
     */
    public static void readState(DataInputStream in) throws IOException {
        bombs = in.readInt();
        shields = in.readInt();
        lives = in.readInt();
        crystals = in.readInt();
        gold = in.readInt();
        stage = in.readInt();
        level = in.readInt();
        mode = in.readInt();
        planeId = in.readInt();
        reviveCount = in.readInt();
    }

    /**
     * Same field order as readState.
     */
    public static void writeState(DataOutputStream out) throws IOException {
        out.writeInt(bombs);
        out.writeInt(shields);
        out.writeInt(lives);
        out.writeInt(crystals);
        out.writeInt(gold);
        out.writeInt(stage);
        out.writeInt(level);
        out.writeInt(mode);
        out.writeInt(planeId);
        out.writeInt(reviveCount);
    }
}
