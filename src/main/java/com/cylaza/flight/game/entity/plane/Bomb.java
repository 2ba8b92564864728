/*
 * Sets a static flag, removes everything but the plane from the sprite layer through the battle
 * world, and schedules the flag to clear one second later.
 */
package com.cylaza.flight.game.entity.plane;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.screen.hud.BattleScene;

/**
 * The bomb clears the bullets and keeps exploding for a second.
 */
public class Bomb {
    private static boolean exploding;

    public static boolean isExploding() {
        return exploding;
    }

    public static void explode() {
        exploding = true;
        BattleScene.getWorld().clearBullets();
        // The delay is an action on the sprite layer, so it advances with stage.act; a second
        // explode within the second adds another delay, and whichever finishes first clears the
        // flag.
        BattleScene.getEffectLayer().addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                exploding = false;
            }
        })));
    }
}
