package com.cylaza.flight.engine.widget.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a pooled particle effect at the actor's position and scale. A looping effect restarts
 * when it completes; a one-shot one removes itself and goes back to its pool.
 */
public class EffectActor extends Actor {
    private final PooledEffect effect;
    private boolean looping;
    private float scaleX = 1;
    private float scaleY = 1;

    public EffectActor(PooledEffect effect) {
        this.effect = effect;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getScaleX() != scaleX || getScaleY() != scaleY) {
            effect.scaleEffect(getScaleX() / scaleX, getScaleY() / scaleY);
            scaleX = getScaleX();
            scaleY = getScaleY();
        }
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (effect.isComplete()) {
            if (looping) {
                effect.reset(false);
            } else {
                remove();
                effect.free();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
