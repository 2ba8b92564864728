/*
 * Runs the purchase flow for in-game gift packs. purchase records the pack, its source id and an
 * optional follow-on pack, then does one of three things: grants an already-owned pack at once,
 * hands the pack to GameState.giftHandler, or shows a choice dialog. The result comes back through
 * queueDisplay or queueClaim, which set pendingAction. On a later tick the callback registered in
 * the static block then runs completePurchase, which restores the paused UI and reports failure,
 * or applyGift, which adds the pack's items and saves. The purchased flags are the persistent
 * state, and SaveManager reads and writes them through writeState, readState and getSaveData.
 */
package com.cylaza.flight.progress;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.GameState;
import com.cylaza.flight.game.logic.AchieveManager;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.flight.game.screen.Hud;
import com.cylaza.flight.game.screen.Player;
import com.cylaza.flight.game.screen.SceneManager;
import com.cylaza.flight.game.screen.UpgradePanel;
import com.cylaza.flight.game.screen.VipPanel;
import com.cylaza.flight.game.screen.BoostPanel;
import com.cylaza.flight.engine.progress.SoundManager;
import com.cylaza.flight.screen.hud.BattleScene;
import com.cylaza.flight.screen.hud.GameHud;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 礼包商店管理器
 * 负责礼包/商店购买的弹窗显示、购买校验、礼包发放等核心流程
 */
public class GiftManager {

    /**
     * Source id of the current purchase. In the VIP paths, 32 opens VipPanel.vipScene, 33 opens
     * BoostPanel.boostScene, and any other value opens no panel.
     */
    public static int  srcId;
    public static boolean isShow = false;

    /**
     * Follow-on purchase recorded by the four-argument purchase. completePurchase starts it only
     * when nextSrcId is above 0 and nextGiftType is not NULL's id 0.
     */
    public static int nextSrcId;
    public static int nextGiftType;
    //礼包类型枚举
    static public enum GiftType {
        /**
         * Each pack's id is also its index into purchased, so ids must stay below 100. Every pack
         * has price 1000 and an empty description.
         */
        NULL(0, "", 0, ""), VIP(1, "VIP礼包", 1000, ""),
        BOSS(2, "BOSS挑战", 1000, ""),
        CRYSTAL(3, "钻石礼包", 1000, ""), SHIELD(4, "护盾礼包", 1000, ""), BOMB(5, "必杀礼包", 1000, ""),
        REBORN(6, "复活礼包", 1000, ""),
        PLANE_2(7, "迅影战机", 1000, ""), PLANE_3(8, " 天火神器", 1000, ""), PLANE_4(9, "终极机甲", 1000, ""),
        BUYMAX_1(10, "一键满级", 1000, ""), BUYMAX_2(11, "一键满级", 1000, ""), BUYMAX_3(12, "一键满级", 1000, ""), BUYMAX_4(13, "一键满级", 1000, ""),
        BUYMAX_5(14, "一键满级", 1000, ""), BUYMAX_6(15, "一键满级", 1000, ""),
        PAUSE_GIFT(16, "暂停礼包", 1000, ""), EXIT_GIFT(17, "退出礼包", 1000, ""),
        SHOP_GIFT1(18, "迷你礼包", 1000, ""),
        SHOP_GIFT2(19, "豪华礼包", 1000, ""),
        SHOP_GIFT3(20, "土豪礼包", 1000, ""),
        SHOP_MONEY1(21, "小袋宝石", 1000, ""),
        SHOP_MONEY2(22, "大袋宝石", 1000, ""),
        SHOP_SHIELD(23, "护盾", 1000, ""),
        SHOP_BOMB(24, "必杀", 1000, "");

        int id;
        String title;
        int price;
        String description;

        GiftType(int id, String title, int price, String description) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.description = description;
        }

        /**
         * Linear search by id that returns null for an unknown id. A switch on that null result in
         * completePurchase or applyGift throws NullPointerException, so currentGiftType must hold
         * a listed id before either runs.
         */
        public static GiftType fromId(int id) {
            for (GiftType g : GiftType.values()) {
                if (g.id == id) return g;
            }
            return null;
        }

        //getter
        public int getId() { return id; }

        public int getPrice() { return price; }
    }

    static {
        // 注册延迟执行的购买结算逻辑
        ActionQueue.queueAction("", new ActionQueue.Callback() {
            @Override
            public boolean run(float dt) {
                // Runs whatever queueDisplay (0) or queueClaim (1) last requested; -1 or any other
                // value does nothing. Resetting to -1 afterwards makes each request run only once.
                switch (pendingAction) {
                    case 0:
                        completePurchase();
                        break;
                    case 1:
                        applyGift();
                        break;
                }
                pendingAction = -1;
                return false;
            }
        });
    }

    public static int currentGiftType = -1;
    /**
     * Ownership flags indexed by GiftType id. All 100 entries are written to and read from the
     * save stream, so changing the length changes the save format.
     */
    public static boolean[] purchased = new boolean[100];
    public static boolean enabled = true;


    /**
     * Set by suppress and cleared by unsuppress. While it is true, the grant and failure paths
     * still change resources but skip reopening panels, unpausing the battle and resuming music.
     */
    private static boolean isRestored = false;

    /**
     * Scenes 3 and 5 turn sound off, scene 8 starts music, and every other scene is left alone.
     */
    public static void onResume() {
        switch (GameState.scene) {
            case 3:
            case 5:
                SoundManager.enabled=false;
                break;
            case 8:
                SoundManager.playMusic();
                break;
        }
    }

    //设置当前礼包类型
    public static void setCurrentGift(int type) {
        currentGiftType = type;
    }

    // 开启BOSS挑战的附赠奖励
    public static void grantBossBonus() {
        // The scene-specific step runs first, then the same bonus of 2000 crystals, 3 bombs and 3
        // shields is added in every scene.
        switch (GameState.scene) {
            case 1:
                SceneManager.open(1, Player.instance);
                break;
            case 5:
                SoundManager.enabled = false;
                break;
        }
        PlayerData.addCrystals(2000);
        PlayerData.setBombs(PlayerData.getBombs() + 3);
        PlayerData.setShields(PlayerData.getShields() + 3);
        PopupManager.showShortToast("获得护盾X3,必杀X3,钻石X2000");
    }

    /**
     * Restores the game after a purchase that did not go through. Depending on the pack type it
     * unpauses the battle, resumes music, shrinks the popup into a three-step countdown or reopens
     * a panel, and then shows the failure toast.
     */
    public static void completePurchase() {
        // A pending follow-on pack turns this call into a new purchase instead. For example, after
        // purchase(5, VIP, 6, BOMB) this calls purchase(6, BOMB), which resets the follow-on to -1
        // and NULL, so the chain stops after one step and no failure toast is shown.
        if(GiftManager.nextSrcId>0&&GiftManager.nextGiftType!= GiftType.NULL.getId()){
            purchase(nextSrcId, GiftType.fromId(nextGiftType));
            return;
        }
        switch (GiftType.fromId(currentGiftType)) {
            case VIP:
                if (GameState.scene == 1 && !isRestored) {
                    Player.instance.activateVip();
                } else if (GameState.scene == 7 && !isRestored) {
                    if (GameHud.popup != null) {
                        GameHud.popup.addAction(Actions.sequence(
                                Actions.scaleTo(0, 0, 0.3f, Interpolation.elasticOut),
                                GameHud.startCountdown(3, GameHud.popup)));
                    } else {
                        BattleScene.setPaused(false);
                        SoundManager.resumeMusic();
                    }
                } else if (!isRestored) {
                    // The break below leaves the switch without calling SceneManager.open, but the
                    // failure toast after the switch still runs.
                    Group p = null;
                    if (srcId == 32) {
                        p = VipPanel.vipScene;
                    } else if (srcId == 33) {
                        p = BoostPanel.boostScene;
                    } else {
                        break;
                    }
                    SceneManager.open(0, p);
                }
                break;
            case BOSS:
                PopupManager.showBubble("开启BOSS挑战失败！", (byte) 2);
                break;
            case BOMB:
                if (GameState.scene == 7 && !isRestored) {
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                }
                break;
            case SHIELD:
                if (GameState.scene == 7 && !isRestored) {
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                }
                break;
            case REBORN:
                // A revive count of zero turns sound on before music resumes; any other count
                // leaves sound off.
                if (!isRestored) {
                    if (PlayerData.getReviveCount() == 0) {
                        SoundManager.enabled = true;
                    } else {
                        SoundManager.enabled = false;
                    }
                    SoundManager.resumeMusic();
                    GameHud.showMission();
                }
                break;
            case PAUSE_GIFT:
                if (!isRestored) {
                    if (GameHud.popup != null) {
                        GameHud.popup.addAction(Actions.sequence(
                                Actions.scaleTo(0, 0, 0.3f, Interpolation.elasticOut),
                                GameHud.startCountdown(3, GameHud.popup)));
                    } else {
                        BattleScene.setPaused(false);
                        SoundManager.resumeMusic();
                    }
                }
                break;
        }
        // Every pack type reaches this line, including VIP's early break and types with no case
        // here, so the failure toast always shows unless a follow-on purchase returned early.
        PopupManager.showShortToast("购买失败！");
    }

    // 下次回调时执行 completePurchase
    public static void queueDisplay() {
        pendingAction = 0;
    }

    //标记礼包已购买
    public static void markPurchased(int id) {
        // Throws ArrayIndexOutOfBoundsException for ids outside 0 to 99.
        purchased[id] = true;
    }

    public static void purchase(int seq, GiftType type) {
        purchase(seq, type, -1, GiftType.NULL);
    }

    /**
     * All four fields are overwritten before any check, so a new call discards any follow-on still
     * pending from an earlier purchase.
     */
    public static void purchase(int seq, GiftType type, int nextSeq, GiftType nextType) {
        srcId = seq;
        currentGiftType = type.getId();
        nextGiftType=nextType.getId();
        nextSrcId=nextSeq;
        // Owned packs skip the dialog and handler and are granted at once. In this class only BOSS
        // and PLANE_2 to PLANE_4 are flagged, by applyGift; other packs become owned only through
        // markPurchased or a loaded save.
        if (purchased[currentGiftType]) {
            applyGift();
            return;
        }

        // Pause, exit and shop packs go to GameState.giftHandler with the pack id and source id,
        // and so does any pack bought while a dialog or menu is open. Every other pack gets a
        // choice dialog.
        if (type == GiftType.PAUSE_GIFT
                || type == GiftType.EXIT_GIFT
                || type == GiftType.SHOP_SHIELD
                || type == GiftType.SHOP_BOMB
                || type == GiftType.SHOP_GIFT1
                || type == GiftType.SHOP_GIFT2
                || type == GiftType.SHOP_GIFT3
                || type == GiftType.SHOP_MONEY1
                || type == GiftType.SHOP_MONEY2
                || GameState.dialogOpen
                || GameState.menuOpen) {
            GameState.giftHandler.handle(currentGiftType, srcId);
        } else {
            PopupManager.showChoiceDialog(srcId, currentGiftType);
        }
    }

    /**
     * 更新礼包数据
     * 根据当前场景类型，更新生命、炸弹、护盾等游戏内资源
     * 同时关闭相关UI、重置场景，提示购买成功
     */
    public static void applyGift() {

        // msg stays empty for packs whose case sets no message. The toast and the save at the end
        // run for every pack.
        String msg = "";
        switch (GiftType.fromId(currentGiftType)) {
            case VIP: {
                msg = "获得VIP礼包！";
                PlayerData.setBombs(PlayerData.getBombs() + 25);
                PlayerData.setShields(PlayerData.getShields() + 25);
                // 2000 * 80 adds 160000 crystals.
                PlayerData.addCrystals(2000 * 80);
                if (GameState.scene == 7) {
                    // When the battle world is active, lives rise by 6 in total (1 here plus 5
                    // below). When it is not, lives rise by 5 and bullets are cleared and the
                    // player reset instead.
                    if (BattleScene.getWorld().isActive()) {
                        PlayerData.setLives(PlayerData.getLives() + 1);
                    } else {
                        BattleScene.getWorld().clearBullets();
                        BattleScene.getWorld().resetPlayer();
                    }
                    AchieveManager.unlock(7);
                    PlayerData.setLives(PlayerData.getLives() + 5);
                    GameHud.refreshLives();
                    if (GameHud.popup != null) {
                        GameHud.popup.addAction(Actions.sequence(
                                Actions.scaleTo(0, 0, 0.3f, Interpolation.elasticOut),
                                GameHud.startCountdown(3, GameHud.popup)));
                    } else {
                        BattleScene.setPaused(false);
                        SoundManager.resumeMusic();
                    }
                } else {
                    // Outside scene 7 the VIP lives bonus is a flat 6. The break below, taken for
                    // a source id other than 32 or 33, exits the switch but still reaches the
                    // toast and save.
                    PlayerData.setLives(PlayerData.getLives() + 6);
                    Hud.refresh();
                    if (!isRestored) {
                        if (GameState.scene == 1) {
                            Player.instance.activateVip();
                        } else {
                            Group p = null;
                            if (srcId == 32) {
                                p = VipPanel.vipScene;
                            } else if (srcId == 33) {
                                p = BoostPanel.boostScene;
                            } else {
                                break;
                            }
                            SceneManager.open(0, p);
                        }
                    }
                }
                break;
            }
            case SHIELD:
                msg = "获得护盾X4！";
                PlayerData.setShields(PlayerData.getShields() + 4);
                // Scenes 0, 1, 3, 4 and 6 only refresh the HUD. Any other scene unpauses the
                // battle and resumes music, unless isRestored is set.
                if (GameState.scene == 1
                        || GameState.scene == 0
                        || GameState.scene == 3
                        || GameState.scene == 4
                        || GameState.scene == 6) {
                    Hud.refresh();
                } else if (!isRestored) {
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                }
                break;
            case BOMB:
                msg = "获得必杀X6！";
                PlayerData.setBombs(PlayerData.getBombs() + 6);
                if (GameState.scene == 1
                        || GameState.scene == 0
                        || GameState.scene == 3
                        || GameState.scene == 4
                        || GameState.scene == 6) {
                    Hud.refresh();
                } else if (!isRestored) {
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                }
                break;
            case BOSS:
                grantBossBonus();
                // Flagging BOSS makes any later purchase of it go straight to applyGift through
                // the owned path in purchase.
                purchased[currentGiftType] = true;
                msg = "成功开启BOSS挑战！";
                break;
            case CRYSTAL:
                msg = " 获得钻石X5000";
                // 2500 * 2 is the 5000 crystals named in the message.
                PlayerData.addCrystals(2500 * 2);
                if (GameState.scene == 1
                        || GameState.scene == 0
                        || GameState.scene == 3
                        || GameState.scene == 4
                        || GameState.scene == 6) {
                    Hud.refresh();
                }
                break;
            case REBORN:
                msg = "成功获得生命X6";
                // Lives are set to exactly 6 rather than added to, so a player with 2 lives ends
                // with 6, not 8.
                PlayerData.setLives(6);
                GameHud.refreshLives();
                BattleScene.getWorld().clearBullets();
                BattleScene.getWorld().resetPlayer();
                AchieveManager.unlock(7);
                if (!isRestored) {
                    GameHud.shade.setVisible(false);
                    BattleScene.setPaused(false);
                    SoundManager.resumeMusic();
                    GameHud.state = 1;
                }
                break;
            case PLANE_2:
                // Each PLANE pack flags itself owned, so a repeat purchase grants its items and
                // boost again without a dialog or handler.
                purchased[currentGiftType] = true;
                msg = "";
                PlayerData.setBombs(PlayerData.getBombs() + 2);
                PlayerData.setShields(PlayerData.getShields() + 2);
                PlayerData.addCrystals(2000);
                Hud.refresh();
                Player.instance.activateBoost();
                break;
            case PLANE_3:
                purchased[currentGiftType] = true;
                msg = "";
                PlayerData.setBombs(PlayerData.getBombs() + 3);
                PlayerData.setShields(PlayerData.getShields() + 3);
                PlayerData.addCrystals(5000);
                Hud.refresh();
                Player.instance.activateBoost();
                break;
            case PLANE_4:
                purchased[currentGiftType] = true;
                msg = "";
                PlayerData.setBombs(PlayerData.getBombs() + 3);
                PlayerData.setShields(PlayerData.getShields() + 3);
                PlayerData.addCrystals(8000);
                Hud.refresh();
                Player.instance.activateBoost();
                AchieveManager.unlock(8);
                break;
            case PAUSE_GIFT:
                PlayerData.setBombs(PlayerData.getBombs() + 8);
                PlayerData.setShields(PlayerData.getShields() + 8);
                PlayerData.addCrystals(50000);
                PlayerData.setLives(PlayerData.getLives() + 2);
                if (!isRestored) {
                    if (GameHud.popup != null) {
                        GameHud.popup.addAction(Actions.sequence(
                                Actions.scaleTo(0, 0, 0.3f, Interpolation.elasticOut),
                                GameHud.startCountdown(3, GameHud.popup)));
                    } else {
                        BattleScene.setPaused(false);
                        SoundManager.resumeMusic();
                    }
                }
                break;
            // EXIT_GIFT falls through to SHOP_GIFT1's grant: 8 bombs, 8 shields, 50000 crystals
            // and 2 lives.
            case EXIT_GIFT:
            case SHOP_GIFT1:
                PlayerData.setBombs(PlayerData.getBombs() + 8);
                PlayerData.setShields(PlayerData.getShields() + 8);
                PlayerData.addCrystals(500 * 100);
                PlayerData.setLives(PlayerData.getLives() + 2);
                Hud.refresh();
                break;
            case SHOP_GIFT2:
                PlayerData.setBombs(PlayerData.getBombs() + 25);
                PlayerData.setShields(PlayerData.getShields() + 25);
                PlayerData.addCrystals(1600 * 100);
                PlayerData.setLives(PlayerData.getLives() + 6);
                Hud.refresh();
                break;
            case SHOP_GIFT3:
                PlayerData.setBombs(PlayerData.getBombs() + 58);
                PlayerData.setShields(PlayerData.getShields() + 58);
                PlayerData.addCrystals(3800 * 100);
                PlayerData.setLives(PlayerData.getLives() + 18);
                Hud.refresh();
                break;
            case SHOP_MONEY1:
                PlayerData.addCrystals(200 * 100);
                Hud.refresh();
                break;
            case SHOP_MONEY2:
                PlayerData.addCrystals(1200 * 100);
                Hud.refresh();
                break;
            case SHOP_SHIELD:
                PlayerData.setShields(PlayerData.getShields() + 8);
                Hud.refresh();
                break;
            case SHOP_BOMB:
                PlayerData.setBombs(PlayerData.getBombs() + 8);
                Hud.refresh();
                break;
            case BUYMAX_1:
            case BUYMAX_2:
            case BUYMAX_3:
            case BUYMAX_4:
            case BUYMAX_5:
            case BUYMAX_6:
                msg = "强化成功!";
                if (!isRestored) {
                    // All six BUYMAX packs share this step, which applies UpgradePanel.selected.
                    // The upgrade that gets raised therefore depends on the panel's selection, not
                    // on which BUYMAX id was bought.
                    UpgradePanel.instance.apply(UpgradePanel.selected);
                }
                break;
        }
        PopupManager.showShortToast(msg);
        // Every grant ends by saving slot 0, which also uploads the data through CloudSync once
        // the file is written.
        SaveManager.saveGame(0,null);
    }

    // 下次回调时执行 applyGift
    public static void queueClaim() {
        pendingAction = 1;
    }

    public static int currSeq = 0;
    private static int saveData;


    public static int pendingAction = -1;

    // 存档管理--------------------------------------
    public static Map<String, Object> getSaveData() {
        // Stores the live purchased array, not a copy, under "isBuyed". SaveManager turns this map
        // into JSON under the key "Message".
        HashMap<String, Object> saveMap = new HashMap<String, Object>();
        // 保存购买
        saveMap.put("isBuyed", purchased);
        return saveMap;
    }

    public static void suppress() {
        isRestored = true;
    }

    public static void unsuppress() {
        isRestored = false;
    }

    /**
     * Reads exactly purchased.length booleans and then one short, the same 102 bytes that
     * writeState emits, so the two methods must change together. If the stream is short,
     * DataInputStream throws EOFException partway, after some flags have already been overwritten.
     */
    public static void readState(DataInputStream stream) throws IOException {
        // 读取购买
        for (int i = 0; i < purchased.length; i++) {
            purchased[i] = stream.readBoolean();
        }
        // saveData is only carried through the stream here. readShort sign-extends the value, and
        // writeShort keeps only its low 16 bits.
        saveData = stream.readShort();
    }

    public static void writeState(DataOutputStream stream) throws IOException {
        // 保存购买
        for (int i = 0; i < purchased.length; i++) {
            stream.writeBoolean(purchased[i]);
        }
        stream.writeShort(saveData);
    }

}
