/*
 * Saves and loads the game as one binary file per slot, named g_game_ plus the slot number in
 * local storage. The file is built by the writeState and readState methods of PlayerData,
 * AchieveManager, UpgradeManager and GiftManager, always in that order. Loading takes a snapshot
 * of the current state first so a failed read can be rolled back. Saving writes a temporary file,
 * renames it over the slot file, and then uploads each module's JSON through CloudSync.
 */
package com.cylaza.flight.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.google.gson.Gson;
import com.cylaza.sdk.CloudSync;
import com.cylaza.flight.game.logic.AchieveManager;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.game.logic.UpgradeManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SaveManager {

    // =================== 存档接口 ===================
    public interface SaveCallback {
    }

    // =================== 读档接口 ===================
    public interface LoadCallback {
    }

    // False when the slot file can't be read whole; the state in memory is then kept as it was.
    public static boolean loadGame(int slot, LoadCallback callback) {
        // 1. 本地存档路径
        String filePrefix = "g_game_";
        FileHandle file = Gdx.files.local(filePrefix+slot);
        // A missing slot file loads nothing and still returns true, leaving the state in memory
        // unchanged.
        if (!file.exists()) {
            file = new FileHandle(new File(Gdx.files.getLocalStoragePath()));
        } else {

            ByteArrayOutputStream before = new ByteArrayOutputStream();
            DataOutputStream snapshot = new DataOutputStream(before);
            DataInputStream in = new DataInputStream(file.read());
            try {
                // The snapshot uses the same module order as the read, so replaying it on failure
                // gives each module back its own bytes.
                PlayerData.writeState(snapshot);
                AchieveManager.writeState(snapshot);
                UpgradeManager.writeState(snapshot);
                GiftManager.writeState(snapshot);
                PlayerData.readState(in);
                AchieveManager.readState(in);
                UpgradeManager.readState(in);
                GiftManager.readState(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Errors during the rollback are swallowed, since the method returns false either
                // way.
                DataInputStream back = new DataInputStream(new ByteArrayInputStream(before.toByteArray()));
                try {
                    PlayerData.readState(back);
                    AchieveManager.readState(back);
                    UpgradeManager.readState(back);
                    GiftManager.readState(back);
                } catch (Exception ignored) {
                }
                return false;
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }
        return true;
    }

    // False when the slot file can't be written whole; the old one then stays and nothing is uploaded.
    public static boolean saveGame(int slot, SaveCallback callback) {
        String filePrefix = "g_game_";
        FileHandle file = Gdx.files.local(filePrefix + slot);
        FileHandle temp = Gdx.files.local(filePrefix + slot + ".tmp");
        // Writing to a .tmp file first means a failed write leaves the previous slot file intact.
        DataOutputStream out = new DataOutputStream(temp.write(false));
        try{
                PlayerData.writeState(out);
                AchieveManager.writeState(out);
                UpgradeManager.writeState(out);
                GiftManager.writeState(out);

            // Closing inside the try lets a flush error be caught and reported as false. The quiet
            // close in finally then only matters on the error path.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
        if (!temp.file().renameTo(file.file())) {
            return false;
        }
        // 2. 准备各模块 JSON 数据并上传
        Map<String, String> fileContents = new HashMap<>();
        fileContents.put("PlayData", new Gson().toJson(PlayerData.getSaveData()));
        fileContents.put("AchieveData", new Gson().toJson(AchieveManager.getSaveData()));
        fileContents.put("UpgradeData", new Gson().toJson(UpgradeManager.getSaveData()));
        // The upload runs only after the rename succeeds, with GiftManager's data stored under the
        // key Message.
        fileContents.put("Message", new Gson().toJson(GiftManager.getSaveData()));
        CloudSync.getInstance().upload(fileContents);
        return true;
    }

}
