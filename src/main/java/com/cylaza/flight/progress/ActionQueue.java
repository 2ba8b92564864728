package com.cylaza.flight.progress;

import com.badlogic.gdx.utils.Array;

/**
 * Callbacks run once a frame on the game thread until they return true.
 */
public class ActionQueue {

    public interface Callback {
        boolean run(float dt);
    }

    private static final Array<Callback> callbacks = new Array<Callback>();

    public static void queueAction(String name, Callback callback) {
        callbacks.add(callback);
    }

    public static void tick(float dt) {
        for (int i = callbacks.size - 1; i >= 0; i--) {
            if (callbacks.get(i).run(dt)) {
                callbacks.removeIndex(i);
            }
        }
    }
}
