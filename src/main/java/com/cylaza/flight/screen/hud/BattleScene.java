/*
 * show loads the HUD assets, records this screen as the static world, builds the player plane from
 * the HUD atlas and opens the HUD. render only updates the HUD, because the stage draws the
 * actors. The plane, the world and a name-keyed map of effect pools sit in static fields, so Bomb
 * and other callers reach the last shown battle without a reference. hide disposes the HUD and
 * clears the sprite layer, which removes the plane.
 */
package com.cylaza.flight.screen.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.engine.progress.GameListener;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.progress.LayerManager;
import com.cylaza.flight.engine.widget.effect.EffectPool;
import com.cylaza.flight.game.entity.plane.PlayerPlane;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.game.popup.Assets;

/**
 * The battle screen (scene 7): the player's plane on the sprite layer under the HUD. It also
 * keeps the loaded particle effects and the paused flag.
 */
public class BattleScene extends ScreenAdapter {
    /**
     * The pools outlive each battle, so an effect is loaded once per process.
     */
    private static final ObjectMap<String, EffectPool> effects = new ObjectMap<String, EffectPool>();
    private static boolean paused;
    private static PlayerPlane player;
    private static BattleScene world;
    private final GameListener game;

    public BattleScene(GameListener game) {
        this.game = game;
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static PlayerPlane getPlayer() {
        return player;
    }

    public static BattleScene getWorld() {
        return world;
    }

    public static Group getHudLayer() {
        return Layer.ui.getGroup();
    }

    public static Group getEffectLayer() {
        return Layer.sprite.getGroup();
    }

    public static void loadEffect(String name, String pFile, String packFile) {
        if (effects.containsKey(name)) {
            // A name already loaded is ignored, even when the files differ.
            return;
        }
        ParticleEffect effect = new ParticleEffect();
        // Both paths are internal files; the atlas supplies the images the particle file names.
        effect.load(Gdx.files.internal(pFile), new TextureAtlas(Gdx.files.internal(packFile)));
        effects.put(name, new EffectPool(effect));
    }

    public static EffectPool getEffect(String name) {
        return effects.get(name);
    }

    public static void playEffect(String name, Group group, float x, float y, boolean loop) {
        // The name must already be loaded through loadEffect.
        getEffect(name).obtain(group, x, y).setLooping(loop);
    }

    // Everything on the sprite layer but the plane goes.
    public void clearBullets() {
        // toArray copies the children first, so removing actors does not disturb the loop.
        for (Actor actor : getEffectLayer().getChildren().toArray()) {
            if (actor != player) {
                actor.remove();
            }
        }
    }

    public void resetPlayer() {
        player.setLife(PlayerPlane.MAX_LIFE);
        // The plane gets a three-second shield, shown in cyan until it runs out.
        player.setShield(3f);
        player.showShield();
    }

    public boolean isActive() {
        // The battle counts as active while the plane's life is above zero.
        return player.getLife() > 0;
    }

    @Override
    public void show() {
        Assets.loadHud();
        // world is set before the HUD opens, so code reached from the HUD finds this battle.
        world = this;
        // The region name is "0", then planeId plus 22, then "-2": plane 0 gives "022-2", and
        // plane 5 gives "027-2".
        player = new PlayerPlane(Assets.hudAtlas.findRegion("0" + (PlayerData.getPlaneId() + 22) + "-2"));
        // The plane is centred across the 480-wide stage at height 120.
        player.setPosition(240 - player.getWidth() / 2, 120);
        LayerManager.add(Layer.sprite, player);
        GameHud.getInstance().open(game);
        GameHud.showMission();
    }

    @Override
    public void render(float delta) {
        GameHud.getInstance().update();
    }

    @Override
    public void hide() {
        GameHud.getInstance().dispose();
        // Clearing the sprite layer also drops the plane and any effects left on it.
        LayerManager.clear(Layer.sprite);
    }
}
