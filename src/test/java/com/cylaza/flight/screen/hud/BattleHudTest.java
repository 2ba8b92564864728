/*
 * Checks the battle HUD: the counters, life icons and charge bar follow PlayerData, and the bomb
 * and shield buttons spend stock, or open the shop with the right card marked when there is none.
 * It also covers the pause dialog's cancel countdown, gift and exit, the back-key exit dialog that
 * confirms through an Android alert, and the mission banner. The rest covers the boss bar's intro
 * and hp clip, the shop cards' gift ids, toasts, achievement tips, typed lines, the bubble, and
 * the VIP area's choice dialog. On the ui layer, the buttons in the order added are pause at 0,
 * bomb at 1 and shield at 2.
 */
package com.cylaza.flight.screen.hud;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cylaza.flight.GameState;
import com.cylaza.flight.GameTestBase;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.widget.NumberLabel;
import com.cylaza.flight.engine.widget.effect.EffectActor;
import com.cylaza.flight.game.entity.plane.Bomb;
import com.cylaza.flight.game.entity.plane.Boss;
import com.cylaza.flight.game.logic.AchieveManager;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.game.screen.LevelSelect;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.flight.progress.GiftManager;
import com.cylaza.flight.progress.GiftManager.GiftType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BattleHudTest extends GameTestBase {

    @Before
    public void openBattle() {
        // Stage 1 with no boss, so every test begins in a battle without a boss bar.
        PlayerData.setStage(1);
        PlayerData.setBoss(null);
        startBattle();
    }

    private static boolean saved() {
        return Gdx.files.local("g_game_0").exists();
    }

    /**
     * A shop card counts as marked when its named group has an EffectActor child.
     */
    private static boolean marked(Group shop, String card) {
        return last((Group) shop.findActor(card), EffectActor.class) != null;
    }

    private static String toast() {
        return last(last(ui(), Group.class), Label.class).getText().toString();
    }

    @Test
    public void countersLifeIconsAndChargeFollowPlayerData() {
        PlayerData.addCrystals(50);
        PlayerData.setBombs(7);
        PlayerData.setShields(2);
        PlayerData.setLives(5);
        // Half the maximum charge should clip the bar to half its width.
        PlayerData.setCharge(PlayerData.getMaxCharge() / 2);
        frame();
        assertEquals(PlayerData.getCrystals(), GameHud.gemCounter.getNumber());
        assertEquals(7, GameHud.bombCounter.getNumber());
        assertEquals(2, GameHud.shieldCounter.getNumber());
        GameHud hud = GameHud.getInstance();
        assertTrue(hud.chargeBar.isVisible());
        assertEquals(hud.chargeBar.getWidth() / 2, hud.chargeBar.getClip().width, 0.01f);
        // At zero charge the bar is hidden, not drawn at width 0.
        PlayerData.setCharge(0);
        frame();
        assertFalse(hud.chargeBar.isVisible());
        // Called directly; the count then matches the 5 lives set above.
        GameHud.refreshLives();
        assertEquals(5, GameHud.lifeIcons.getChildren().size);
    }

    @Test
    public void bombIsSpentOnceWhileExplodingAndOpensShopWhenNone() {
        // Deleted first, so that saved() proves the bomb tap wrote slot 0.
        Gdx.files.local("g_game_0").delete();
        PlayerData.setBombs(2);
        tap(button(ui(), 1));
        assertEquals(1, PlayerData.getBombs());
        assertTrue(Bomb.isExploding());
        assertTrue(saved());
        // A second tap while the bomb is still exploding spends nothing, so the count stays at 1.
        tap(button(ui(), 1));
        assertEquals(1, PlayerData.getBombs());
        // After 1.1 s the explosion is over.
        play(1.1f);
        assertFalse(Bomb.isExploding());

        PlayerData.setBombs(0);
        // With no bombs the tap pauses play and opens the shop with the bomb card, djGroup1,
        // marked instead of the shield card.
        tap(button(ui(), 1));
        assertTrue(BattleScene.isPaused());
        Group shop = last(ui(), Group.class);
        assertTrue(marked(shop, "djGroup1"));
        assertFalse(marked(shop, "djGroup0"));
    }

    @Test
    public void shieldIsSpentAndShownOrOpensShopWhenNone() {
        PlayerData.setShields(1);
        // Spends the only shield, tints the plane cyan and adds an effect to the effect layer.
        tap(button(ui(), 2));
        assertEquals(0, PlayerData.getShields());
        assertEquals(Color.CYAN, BattleScene.getPlayer().getColor());
        assertNotNull(last(BattleScene.getEffectLayer(), EffectActor.class));

        // Now at 0 shields, the tap opens the shop with the shield card, djGroup0, marked.
        tap(button(ui(), 2));
        assertTrue(BattleScene.isPaused());
        Group shop = last(ui(), Group.class);
        assertTrue(marked(shop, "djGroup0"));
        assertFalse(marked(shop, "djGroup1"));
    }

    @Test
    public void pauseDialogCancelCountsDownExitSavesAndGiftBuys() {
        tap(button(ui(), 0));
        assertTrue(BattleScene.isPaused());
        assertNotNull(GameHud.popup);
        assertTrue(GameHud.shade.isVisible());
        play(0.5f);
        // Pause dialog button 2 is cancel: play stays paused through 2.5 s and is resumed by 3.5
        // s, with the popup and shade gone.
        tap(button(last(ui(), Group.class), 2));
        play(2.5f);
        assertTrue(BattleScene.isPaused());
        play(1f);
        assertFalse(BattleScene.isPaused());
        assertNull(GameHud.popup);
        assertFalse(GameHud.shade.isVisible());

        tap(button(ui(), 0));
        play(0.5f);
        // Button 0 buys PAUSE_GIFT; with no pay result set, the failure toast shows and play
        // resumes by 3.5 s.
        tap(button(last(ui(), Group.class), 0));
        assertEquals(GiftType.PAUSE_GIFT.getId(), GiftManager.currentGiftType);
        assertEquals("购买失败！", toast());
        play(3.5f);
        assertFalse(BattleScene.isPaused());

        tap(button(ui(), 0));
        play(0.5f);
        Gdx.files.local("g_game_0").delete();
        // Button 1 exits, saving slot 0 and returning to the menu, scene 0.
        tap(button(last(ui(), Group.class), 1));
        assertTrue(saved());
        assertEquals(0, GameState.scene);
    }

    @Test
    public void exitDialogConfirmsThroughSdkOrCancels() {
        stage.keyDown(Input.Keys.BACK);
        play(0.5f);
        Group dialog = last(ui(), Group.class);
        // Exit dialog button 2 closes it without any Android dialog.
        tap(button(dialog, 2));
        assertNull(dialog.getParent());

        stage.keyDown(Input.Keys.BACK);
        play(0.5f);
        // Button 1 opens an Android alert; idling the main looper lets the queued dismiss or
        // finish run.
        tap(button(last(ui(), Group.class), 1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Negative keeps the activity running, while positive below finishes it.
        assertFalse(activity.isFinishing());
        stage.keyDown(Input.Keys.BACK);
        play(0.5f);
        tap(button(last(ui(), Group.class), 1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        frame();
    }

    @Test
    public void missionBannerShowsLevelThenSlidesOff() {
        // The newest NumberLabel on the ui layer is the mission banner, showing the selected
        // level.
        NumberLabel mission = last(ui(), NumberLabel.class);
        assertEquals(LevelSelect.selectedLevel, mission.getNumber());
        float x = mission.getX();
        // By 1.8 s it has moved right, and 0.5 s later it has been removed.
        play(1.8f);
        assertTrue(mission.getX() > x);
        play(0.5f);
        assertNull(mission.getParent());
    }

    @Test
    public void bossBarIntroThenTwoPhaseHpThenGiftShop() {
        PlayerData.setStage(2);
        // Gifts enabled and no dialog open, so the boss's gift shop is free to open later.
        GiftManager.enabled = true;
        GameState.dialogOpen = false;
        Boss boss = new Boss(1000, 400);
        PlayerData.setBoss(boss);
        frame();
        GameHud hud = GameHud.getInstance();
        assertTrue(hud.bossBar.isVisible());
        // The bar frame shows at once; its fill stays hidden through 3.8 s and appears by 4.3 s.
        play(3.8f);
        assertFalse(hud.barFill.isVisible());
        play(0.5f);
        assertTrue(hud.barFill.isVisible());
        assertFalse(BattleScene.isPaused());
        // Two more seconds of play pause the battle and open the shop with giftGroup1 marked.
        play(2f);
        assertTrue(BattleScene.isPaused());
        assertTrue(marked(last(ui(), Group.class), "giftGroup1"));

        float width = hud.bossBar.getWidth();
        // With the boss built from 1000 and 400, hp 700 sits halfway from 1000 down to 400 and hp
        // 100 is a quarter of 400, matching the half and quarter clip widths asserted.
        boss.setHp(700);
        frame();
        assertEquals(width / 2, hud.bossBar.getClip().width, 0.01f);
        boss.setHp(100);
        frame();
        assertEquals(width / 4, hud.bossBar.getClip().width, 0.01f);
        assertSame(hud.bossBar, hud.barFill.getParent());
    }

    @Test
    public void shopCardsBuyTheirGiftsAndCloseResumesOrFails() {
        BattleScene.setPaused(true);
        PopupManager.showShopDialog(0);
        play(0.5f);
        Group shop = last(ui(), Group.class);
        // Seven cards in id order: card i gives srcId 34 + i and gift type SHOP_GIFT1 + i, so
        // giftGroup0 is 34 and djGroup1 is 40.
        String[] cards = {"giftGroup0", "giftGroup1", "giftGroup2", "bsGroup0", "bsGroup1", "djGroup0", "djGroup1"};
        for (int i = 0; i < cards.length; i++) {
            tap(last((Group) shop.findActor(cards[i]), Button.class));
            assertEquals(34 + i, GiftManager.srcId);
            assertEquals(GiftType.SHOP_GIFT1.getId() + i, GiftManager.currentGiftType);
        }
        // Shop button 0 closes it and resumes play.
        tap(button(shop, 0));
        assertNull(shop.getParent());
        assertFalse(BattleScene.isPaused());

        // With no revives left, closing the REBORN shop ends the battle and goes back to the menu.
        PlayerData.setReviveCount(0);
        PopupManager.showShopDialog(GiftType.REBORN.getId());
        play(0.5f);
        tap(button(last(ui(), Group.class), 0));
        assertEquals(0, GameState.scene);
    }

    @Test
    public void toastTipAndTypedLines() {
        PopupManager.showShortToast("hello");
        Group toast = last(ui(), Group.class);
        assertEquals("hello", toast());
        // The toast is gone after 2.6 s.
        play(2.6f);
        assertNull(toast.getParent());

        // Unlocking shows a tip on the top layer; after 0.7 s it sits at y 5 with the
        // achievement's text.
        AchieveManager.unlock(8);
        Group tip = last(Layer.top.getGroup(), Group.class);
        play(0.7f);
        assertEquals(AchieveManager.get(8).getText(), last(tip, Label.class).getText().toString());
        assertEquals(5, tip.getY(), 0.01f);

        Group lines = new Group();
        // The lines are stacked 20 apart downward, so the second sits at y -20.
        PopupManager.addTextLines(new String[]{"ab", "cd"}, Color.WHITE, 0.05f, lines, 0, 0, 20, 0);
        assertEquals(-20, lines.getChildren().get(1).getY(), 0.01f);
        // Text is typed in over time: after 0.2 s the first line is complete and the second still
        // empty, and after 0.4 s the second is complete too.
        lines.act(0.1f);
        lines.act(0.1f);
        assertEquals("ab", ((Label) lines.getChildren().get(0)).getText().toString());
        assertEquals("", ((Label) lines.getChildren().get(1)).getText().toString());
        lines.act(0.1f);
        lines.act(0.1f);
        assertEquals("cd", ((Label) lines.getChildren().get(1)).getText().toString());
    }

    @Test
    public void bubbleSlidesInAndTapRemovesIt() {
        PopupManager.showBubble("bubble text", (byte) 4);
        Group bubble = last(ui(), Group.class);
        Image image = last(bubble, Image.class);
        Label label = last(bubble, Label.class);
        assertEquals("bubble text", label.getText().toString());
        // After 0.5 s the bubble has slid in to x 15, and its image is at full scale and its label
        // fully opaque.
        play(0.5f);
        assertEquals(15, bubble.getX(), 0.01f);
        assertEquals(1, image.getScaleX(), 0.01f);
        assertEquals(1, label.getColor().a, 0.01f);
        tap(image);
        assertNull(bubble.getParent());
    }

    @Test
    public void vipAreaOpensChoiceDialogConfirmPaysCancelFails() {
        Actor vip = null;
        // The VIP area is the last ui child whose class is exactly Actor, with no subclass.
        for (Actor actor : ui().getChildren()) {
            if (actor.getClass() == Actor.class) {
                vip = actor;
            }
        }
        PlayerData.setBombs(0);
        // The tap pauses play and opens the choice dialog; its button 0 fails the payment, shows
        // the failure toast and resumes play.
        tap(vip);
        assertTrue(BattleScene.isPaused());
        assertTrue(GameState.dialogOpen);
        play(0.5f);
        tap(button(last(ui(), Group.class), 0));
        assertFalse(GameState.dialogOpen);
        assertEquals("购买失败！", toast());
        assertFalse(BattleScene.isPaused());

        tap(vip);
        play(0.5f);
        // With the payment set to succeed, button 1 raises bombs from 0 to 25.
        MiCommplatform.setPayResult(0);
        tap(button(last(ui(), Group.class), 1));
        assertEquals(25, PlayerData.getBombs());
    }
}
