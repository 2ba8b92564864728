package com.cylaza.flight.engine.scene.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An action that hands each frame to its callback until the callback returns true.
 */
public class CallbackAction extends Action {

    public interface Callback {
        boolean update(float delta, Actor target);
    }

    private Callback callback;

    public static CallbackAction create(Callback callback) {
        CallbackAction action = new CallbackAction();
        action.callback = callback;
        return action;
    }

    @Override
    public boolean act(float delta) {
        return callback.update(delta, target);
    }
}
