/*
 * Drives GiftManager.purchase through its cases: a chained offer that waits for a choice dialog, a
 * failed payment, a paid gift whose rewards update the HUD and save slot 0, and a gift already
 * bought that applies without paying. Further tests cover the exit gift bought at the menu, the
 * revive given when the shop closes, slot 0 being read when the game starts, and a save and load
 * round trip through the slot file and the cloud folder. PlayerData and GiftManager hold static
 * state that carries over from one test to the next, so battle resets the stock, purchases and
 * pending action before it starts a battle.
 */
package com.cylaza.flight.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cylaza.flight.GameState;
import com.cylaza.flight.GameTestBase;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.game.entity.plane.PlayerPlane;
import com.cylaza.flight.game.logic.AchieveManager;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.game.logic.UpgradeManager;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.flight.progress.GiftManager.GiftType;
import com.cylaza.flight.screen.hud.BattleScene;
import com.cylaza.flight.screen.hud.GameHud;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

public class PurchaseTest extends GameTestBase {

    private static FileHandle slot() {
        // Slot 0's save file in local storage, the file SaveManager writes for slot 0.
        return Gdx.files.local("g_game_0");
    }

    // The battle, with known stock, nothing bought and no slot file.
    private void battle() {
        PlayerData.setBombs(2);
        PlayerData.setShields(2);
        PlayerData.setLives(3);
        PlayerData.setReviveCount(1);
        // Both are static, so purchases and a pending action left over from an earlier test would
        // change what purchase does.
        Arrays.fill(GiftManager.purchased, false);
        GiftManager.pendingAction = -1;
        startBattle();
        // Deleted after the battle has started, so a later exists check can only pass because of a
        // save done after this point.
        slot().delete();
    }

    // The text of the newest toast on the ui layer.
    private static String toast() {
        return last(last(ui(), Group.class), Label.class).getText().toString();
    }

    @Test
    public void purchaseGoesThroughPlatform() {
        battle();
        Group lifeIcons = null;
        for (Actor a : ui().getChildren()) {
            // The life icons group is picked by its position at (10, 50).
            if (a instanceof Group && a.getX() == 10 && a.getY() == 50) {
                lifeIcons = (Group) a;
            }
        }
        // A direct type skips the choice dialog; unpaid, the next frame offers the chained BOMB,
        // which opens the choice dialog.
        BattleScene.setPaused(true);
        // Counted before the purchase, so the next check shows that no dialog was added to the ui
        // layer.
        int children = ui().getChildren().size;
        GiftManager.purchase(1, GiftType.SHOP_BOMB, 2, GiftType.BOMB);
        // pendingAction moves from -1 to 0 while payment is awaited.
        assertEquals(0, GiftManager.pendingAction);
        assertEquals(children, ui().getChildren().size);
        assertFalse(GameState.dialogOpen);
        frame();
        assertTrue(GameState.dialogOpen);
        // srcId now holds 2, the value passed for the chained offer.
        assertEquals(2, GiftManager.srcId);
        Group dialog = last(ui(), Group.class);
        // Runs the dialog's actions for half a second before tapping it.
        play(0.5f);
        // Its confirm goes to the platform: unpaid again, the failure shows and play resumes.
        tap(button(dialog, 1));
        assertFalse(GameState.dialogOpen);
        assertNull(dialog.getParent());
        assertEquals("购买失败！", toast());
        assertFalse(BattleScene.isPaused());

        // Paid: the rewards, the life icons rebuilt, slot 0 saved.
        int crystals = PlayerData.getCrystals();
        // A pay result of 0 makes the payment succeed; before this line the same path fails.
        MiCommplatform.setPayResult(0);
        GiftManager.purchase(3, GiftType.SHOP_GIFT1);
        frame();
        // From the stock set in battle: bombs 2 to 10, shields 2 to 10 and lives 3 to 5, which is
        // +8, +8 and +2, plus 50000 crystals.
        assertEquals(10, PlayerData.getBombs());
        assertEquals(10, PlayerData.getShields());
        assertEquals(crystals + 50000, PlayerData.getCrystals());
        assertEquals(5, PlayerData.getLives());
        assertEquals(5, lifeIcons.getChildren().size);
        assertTrue(slot().exists());

        // Already bought: applied at once, without the platform, with its message.
        GiftManager.purchased[GiftType.BOMB.getId()] = true;
        BattleScene.setPaused(true);
        GiftManager.purchase(4, GiftType.BOMB);
        assertEquals(-1, GiftManager.pendingAction);
        assertEquals(16, PlayerData.getBombs());
        assertEquals("获得必杀X6！", toast());
        assertFalse(BattleScene.isPaused());
    }

    // At the menu a paid exit gift gives its rewards and saves slot 0; there is no stock to redraw.
    private void buyExitGiftAtMenu() {
        // Scene 0 is the menu, as StartTest also checks.
        assertEquals(0, GameState.scene);
        slot().delete();
        int bombs = PlayerData.getBombs();
        int shields = PlayerData.getShields();
        int crystals = PlayerData.getCrystals();
        int lives = PlayerData.getLives();
        MiCommplatform.setPayResult(0);
        GiftManager.purchase(24, GiftType.EXIT_GIFT);
        frame();
        assertEquals(bombs + 8, PlayerData.getBombs());
        assertEquals(shields + 8, PlayerData.getShields());
        assertEquals(crystals + 50000, PlayerData.getCrystals());
        assertEquals(lives + 2, PlayerData.getLives());
        assertTrue(slot().exists());
    }

    @Test
    public void exitGiftAtMenuBeforeAndAfterBattle() {
        // The exit gift is bought twice, the second time after a battle and a return to the menu,
        // to check that the rewards and the save still work after a round trip.
        Arrays.fill(GiftManager.purchased, false);
        buyExitGiftAtMenu();
        startBattle();
        game().changeScreen(GameState.getMenuScreen());
        frame();
        buyExitGiftAtMenu();
    }

    @Test
    public void shopCloseRevives() {
        battle();
        PlayerPlane plane = BattleScene.getPlayer();
        // An extra actor on the effect layer; after the revive only the plane is left there.
        BattleScene.getEffectLayer().addActor(new Actor());
        // Puts the game in the dead-player state: no life left, shade shown, play paused.
        plane.setLife(0);
        GameHud.shade.setVisible(true);
        BattleScene.setPaused(true);
        PopupManager.showShopDialog(GiftType.REBORN.getId());
        Group shop = last(ui(), Group.class);
        play(0.3f);
        // The shop's newest button closes it, and closing it is what triggers the revive.
        tap(last(shop, Button.class));
        assertNull(shop.getParent());
        // The revive uses up the one revive set in battle.
        assertEquals(0, PlayerData.getReviveCount());
        assertEquals(1, BattleScene.getEffectLayer().getChildren().size);
        assertSame(plane, BattleScene.getEffectLayer().getChildren().first());
        assertEquals(PlayerPlane.MAX_LIFE, plane.getLife());
        assertFalse(GameHud.shade.isVisible());
        assertFalse(BattleScene.isPaused());
        assertTrue(slot().exists());
        // After a second the top layer shows a tip with the text of achievement 7.
        play(1f);
        Group tip = last(Layer.top.getGroup(), Group.class);
        assertEquals(AchieveManager.get(7).getText(), last(tip, Label.class).getText().toString());
    }

    @Test
    public void startReadsSlot0() throws Exception {
        PlayerData.setBombs(41);
        PlayerData.setShields(17);
        // Unlocked before the save, then replaced in memory by the achievement state read from 64
        // zero bytes, so the final check can only pass through what slot 0 holds.
        AchieveManager.unlock(8);
        SaveManager.saveGame(0, null);
        PlayerData.setBombs(1);
        PlayerData.setShields(1);
        AchieveManager.readState(new DataInputStream(new ByteArrayInputStream(new byte[64])));
        // A second startGame builds a fresh activity, which reads slot 0 while it starts.
        startGame();
        startBattle();
        // The HUD shows the saved 41 and 17, not the 1 and 1 set after the save.
        assertEquals(41, GameHud.bombCounter.getNumber());
        assertEquals(17, GameHud.shieldCounter.getNumber());
        assertTrue(AchieveManager.isUnlocked(8));
    }

    @Test
    public void saveAndLoad() throws Exception {
        PlayerData.setBombs(7);
        PlayerData.setLives(4);
        PlayerData.setStage(3);
        UpgradeManager.setLevel(2, 5);
        AchieveManager.readState(new DataInputStream(new ByteArrayInputStream(new byte[64])));
        GiftManager.purchased[GiftType.VIP.getId()] = true;
        // The cloud folder is emptied so that the checks below only pass if this save wrote the
        // files.
        Gdx.files.local("cloud").deleteDirectory();
        SaveManager.saveGame(0, null);
        assertTrue(slot().exists());
        // CloudSync.upload writes one file per key under cloud/, so each of the four keys has to
        // be a file there.
        for (String key : new String[] {"PlayData", "AchieveData", "UpgradeData", "Message"}) {
            assertTrue(key, Gdx.files.local("cloud/" + key).exists());
        }
        assertTrue(Gdx.files.local("cloud/PlayData").readString().contains("\"bombs\":7"));

        // Every saved value is changed, so each assertion after the load shows that the file
        // restored it.
        PlayerData.setBombs(1);
        PlayerData.setLives(1);
        PlayerData.setStage(1);
        UpgradeManager.setLevel(2, 0);
        AchieveManager.unlock(8);
        GiftManager.purchased[GiftType.VIP.getId()] = false;
        SaveManager.loadGame(0, null);
        assertEquals(7, PlayerData.getBombs());
        assertEquals(4, PlayerData.getLives());
        assertEquals(3, PlayerData.getStage());
        assertEquals(5, UpgradeManager.getLevel(2));
        assertFalse(AchieveManager.isUnlocked(8));
        assertTrue(GiftManager.purchased[GiftType.VIP.getId()]);

        // No slot file: the values stay.
        slot().delete();
        // With no slot file the load changes nothing, so the values just restored are still there.
        SaveManager.loadGame(0, null);
        assertEquals(7, PlayerData.getBombs());
        assertEquals(5, UpgradeManager.getLevel(2));
        assertTrue(GiftManager.purchased[GiftType.VIP.getId()]);

        // A cut-off slot file is not loaded in part: the values stay and the load says it failed.
        SaveManager.saveGame(0, null);
        byte[] whole = slot().readBytes();
        // Keeps all but the last 20 bytes of a fresh save.
        slot().writeBytes(Arrays.copyOf(whole, whole.length - 20), false);
        PlayerData.setBombs(2);
        PlayerData.setLives(2);
        UpgradeManager.setLevel(2, 1);
        // The load reports failure, and every value keeps what was set after the save, with none
        // taken from the partly read file.
        assertFalse(SaveManager.loadGame(0, null));
        assertEquals(2, PlayerData.getBombs());
        assertEquals(2, PlayerData.getLives());
        assertEquals(1, UpgradeManager.getLevel(2));
        assertTrue(GiftManager.purchased[GiftType.VIP.getId()]);
    }
}
