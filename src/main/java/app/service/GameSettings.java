package app.service;

import app.core.render.Updatable;
import b.d.a.a_2;
import c.b.a.l.a.j;
import c.b.a.r.h;
import d.a.c_2;

/**
 * Singleton holding the game's managers and persistent settings
 */
public class GameSettings implements Updatable, h {

    public static class InstanceHolder {
        public static final GameSettings instance = new GameSettings();
    }

    /**
     * Manages registering and firing callbacks
     */
    public TimerManager timers;

    /**
     * Manages assets that have a state change
     */
    public ChangeableManager changeables;

    /**
     * Manages generating random 6-length alphanumeric ids
     */
    public IdGenerator ids;

    /**
     * Manages sounds
     */
    public SoundManager sounds;

    /**
     * Settings stored as preferences (for example, the sound on/off state)
     */
    public c_2 settings;

    private GameSettings() {
    }

    /**
     * Saves the preferences to file
     */
    public void save() {
        ((j) a_2.g).d("saves/settings.json").t(settings.toString(), false);
    }

    @Override
    public void dispose() {
        // Drops only the callback registries; scheduled timed events stay queued.
        timers.callbacks.clear();

        changeables.dispose();
        ids.usedIds.clear();
        sounds.dispose();
    }

    @Override
    public void update(float delta) {
        // Changeables run first so events they schedule this frame are counted down in the same
        // timer update.
        changeables.update(delta);
        timers.update(delta);
    }

}
