package app.service;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.Map;

public class SoundManager implements Disposable {

    public Map<String, Sound> sounds;

    /**
     * Plays the sound that matches the specified id, if sound
     * is enabled in the settings.
     *
     * @param id the id to be played
     */
    public void play(String id) {
        final var settings = GameSettings.Holder.INSTANCE;

        // Nothing plays when the "sound" preference is off.
        if (!settings.preferences.getBoolean("sound")) {
            return;
        }

        // An id with no loaded sound throws, since get returns null.
        sounds.get(id).play();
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
