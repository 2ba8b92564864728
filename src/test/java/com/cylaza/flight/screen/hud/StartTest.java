/*
 * Checks startup end to end: before the game runs, the SDK lifecycle has set up the platform,
 * push, the pay provider and ads, and the activity is the gift handler. The game opens on the
 * menu, scene 0, and startBattle moves it to the battle, scene 7, where each HUD counter and the
 * life icons match PlayerData. The back key then opens a 412-wide dialog with buttons. A second
 * test requires the popup font to have a real, nonempty glyph for every character in a sample of
 * the game's text.
 */
package com.cylaza.flight.screen.hud;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.GameState;
import com.cylaza.flight.GameTestBase;
import com.cylaza.flight.engine.widget.NumberLabel;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.sdk.Ads;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void startShowsMenuThenBattle() {
        // The SDK's lifecycle ran before the game: platform, push, pay provider, ads ready.
        assertNotNull(MiCommplatform.getInstance().getAppInfo());
        assertNotNull(MiPushClient.appId);
        assertEquals("mi", SdkProxy.getPayProvider(activity));
        // Loading is asynchronous; idling the main looper lets it finish before the loaded check.
        Ads.loadInterstitialAd(activity, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(Ads.isInterstitialAdLoaded(activity));
        assertSame(activity, GameState.giftHandler);

        assertEquals(0, GameState.scene);
        assertSame(GameState.getMenuScreen(), game().getScreen());

        // Set before the battle, so the HUD should build exactly 4 life icons.
        PlayerData.setLives(4);
        startBattle();
        assertEquals(7, GameState.scene);
        assertTrue(game().getScreen() instanceof BattleScene);
        assertEquals(PlayerData.getBombs(), GameHud.bombCounter.getNumber());
        assertEquals(PlayerData.getShields(), GameHud.shieldCounter.getNumber());
        assertEquals(PlayerData.getCrystals(), GameHud.gemCounter.getNumber());
        assertEquals(PlayerData.getGold(), GameHud.goldCounter.getNumber());
        assertEquals(4, GameHud.lifeIcons.getChildren().size);
        assertNotNull(last(ui(), NumberLabel.class));

        stage.keyDown(Input.Keys.BACK);
        Group dialog = last(ui(), Group.class);
        assertEquals(412, dialog.getWidth(), 0);
        assertNotNull(button(dialog, 0));
    }

    @Test
    public void fontHasTheGameGlyphs() {
        for (char c : "购获得护盾X3,必杀X3,钻石X2000强化成功!".toCharArray()) {
            BitmapFont.Glyph glyph = PopupManager.font.getData().getGlyph(c);
            assertNotNull(glyph);
            // Each character needs its own glyph: not the missing glyph and wider than 0.
            assertNotSame(PopupManager.font.getData().missingGlyph, glyph);
            assertTrue(glyph.width > 0);
        }
    }
}
