package app.service;

import c.b.a.k.b_2;
import c.b.a.r.h;

import java.util.Map;

public class SoundManager implements h {

    public Map<String, b_2> sounds;

    /**
     * Plays the sound that matches the specified id, if sound
     * is enabled in the settings.
     *
     * @param id the id to be played
     */
    public void play(String id) {
        final var settings = GameSettings.InstanceHolder.instance;

        // Nothing plays when the "sound" preference is off.
        if (!settings.settings.d("sound")) {
            return;
        }

        // An id with no loaded sound throws, since get returns null.
        sounds.get(id).c();
    }

    @Override
    public void dispose() {
        // sounds is only assigned from outside, so it may still be null here.
        if (sounds != null) {
            for (var sound : sounds.values()) {
                sound.dispose();
            }

            sounds.clear();
        }
    }

}
