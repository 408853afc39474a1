package app.service;

import app.core.render.Updatable;
import app.cards.GameRules;
import com.badlogic.gdx.utils.Disposable;
import data.json.Preferences;

/**
 * Singleton holding the game's managers and persistent settings
 */
public class GameSettings implements Updatable, Disposable {

    public static class Holder {
        public static final GameSettings INSTANCE = new GameSettings();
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
    public Preferences preferences;

    private GameSettings() {
    }

    /**
     * Saves the preferences to file
     */
    public void save() {
        GameRules.files.local("saves/settings.json").writeString(preferences.toString(), false);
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
