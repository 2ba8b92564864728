/*
 * Display strings; text returns the string each constant was built with.
 */
package com.cylaza.flight.popup;

public enum GameText {
    challenge_failed("挑战失败！");

    private final String text;

    GameText(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
