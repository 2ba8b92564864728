/*
 * Caches each Sound by file name, so a name is loaded once, and creates the looping music on the
 * first playMusic. enabled is checked on every play call, but pause always pauses. resumeMusic
 * only replays music that playMusic has already created.
 */
package com.cylaza.flight.engine.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sounds from assets/sound/, loaded on first use, and one background music. Nothing plays while
 * enabled is false.
 */
public class SoundManager {
    public static boolean enabled = true;
    private static final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private static Music music;

    public static void playSound(String name) {
        if (!enabled) {
            return;
        }
        Sound sound = sounds.get(name);
        if (sound == null) {
            // The path is sound/ plus the name, so "hit.ogg" loads sound/hit.ogg.
            sound = Gdx.audio.newSound(Gdx.files.internal("sound/" + name));
            sounds.put(name, sound);
        }
        sound.play();
    }

    public static void playMusic() {
        if (!enabled) {
            return;
        }
        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal("sound/bgm.ogg"));
            music.setLooping(true);
        }
        music.play();
    }

    public static void resumeMusic() {
        // Unlike playMusic, this never creates the music, so before the first playMusic it does
        // nothing.
        if (enabled && music != null) {
            music.play();
        }
    }

    public static void pause() {
        if (music != null) {
            music.pause();
        }
    }
}
