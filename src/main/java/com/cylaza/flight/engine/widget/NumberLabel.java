/*
 * The strip is cut into ten regions once, in the constructor. setNumber stores the decimal text
 * and sizes the actor to it, and draw lays the digit regions out left to right from an x chosen by
 * mode.
 */
package com.cylaza.flight.engine.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a number from a strip of ten equal digit glyphs, 0 to 9. Mode 0 puts the left edge at x,
 * 4 centres the number on x and 6 puts the right edge at x.
 */
public class NumberLabel extends Actor {
    private final TextureRegion[] digits = new TextureRegion[10];
    private final float gap;
    private int mode;
    private int number;
    private String text;

    public NumberLabel(TextureRegion region, int number, float gap) {
        this(region, number, gap, (byte) 0);
    }

    public NumberLabel(TextureRegion region, int number, float gap, byte mode) {
        // Integer division drops any remainder: a 250-pixel strip gives digits 25 wide, and a
        // 255-pixel strip does too.
        int width = region.getRegionWidth() / 10;
        for (int i = 0; i < 10; i++) {
            digits[i] = new TextureRegion(region, i * width, 0, width, region.getRegionHeight());
        }
        this.gap = gap;
        this.mode = mode;
        setNumber(number);
    }

    public void setNumber(int number) {
        this.number = number;
        text = String.valueOf(number);
        // The width is n digits plus n-1 gaps: "120" with 25-wide digits and gap 2 is 3*27-2 = 79.
        setSize(text.length() * (digits[0].getRegionWidth() + gap) - gap, digits[0].getRegionHeight());
    }

    public int getNumber() {
        return number;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        // The offsets use the scaled width: with x 240, width 79 and scale 1, mode 4 starts at
        // 200.5 and mode 6 at 161.
        if (mode == 4) {
            x -= getWidth() * getScaleX() / 2;
        } else if (mode == 6) {
            x -= getWidth() * getScaleX();
        }
        float width = digits[0].getRegionWidth() * getScaleX();
        for (int i = 0; i < text.length(); i++) {
            // Subtracting '0' turns each character into its region index, and the gap is scaled
            // along with the digits.
            batch.draw(digits[text.charAt(i) - '0'], x + i * (width + gap * getScaleX()), getY(),
                    width, getHeight() * getScaleY());
        }
    }
}
