/*
 * A particle effect pool whose obtain methods wrap a pooled effect in a new EffectActor at x,y,
 * one form also adding it to a group.
 */
package com.cylaza.flight.engine.widget.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;

public class EffectPool extends ParticleEffectPool {

    public EffectPool(ParticleEffect effect) {
        // The pool starts with room for 1 free effect and keeps at most 16 freed ones for reuse.
        super(effect, 1, 16);
    }

    public EffectActor obtain(float x, float y) {
        EffectActor actor = new EffectActor(obtain());
        actor.setPosition(x, y);
        return actor;
    }

    public EffectActor obtain(Group group, float x, float y) {
        EffectActor actor = obtain(x, y);
        group.addActor(actor);
        return actor;
    }
}
