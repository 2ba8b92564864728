package com.cylaza.flight.game.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The player's hangar scene; VIP and boost are switched on by the gifts.
 */
public class Player extends Group {
    public static Player instance = new Player();
    public boolean vip;
    public boolean boost;

    public void activateVip() {
        vip = true;
    }

    public void activateBoost() {
        boost = true;
    }
}
