/*
 * An image actor carrying life and a shield timer; act counts the shield down by delta and
 * restores the white tint once it runs out.
 */
package com.cylaza.flight.game.entity.plane;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The player's plane. While its shield lasts, showShield tints it.
 */
public class PlayerPlane extends Image {
    public static final int MAX_LIFE = 100;
    private int life = MAX_LIFE;
    private float shield;

    public PlayerPlane(TextureRegion region) {
        super(region);
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setShield(float seconds) {
        shield = seconds;
    }

    public void showShield() {
        setColor(Color.CYAN);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // After setShield(3) the tint returns after about three seconds of act calls; with no time
        // left, showShield's cyan stays.
        if (shield > 0) {
            shield -= delta;
            if (shield <= 0) {
                setColor(Color.WHITE);
            }
        }
    }
}
