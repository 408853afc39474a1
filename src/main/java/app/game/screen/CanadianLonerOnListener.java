/*
 * Turns the canadianLoner rule on when its button fires: it plays a click, writes true into the
 * given Preferences and asks the screen to recolour its option buttons to match.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import data.json.Preferences;

public class CanadianLonerOnListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public CanadianLonerOnListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // Only the Preferences object changes here; there is no save call, whereas the sound and
        // animation toggles call GameSettings.save at once.
        this.prefs.put("canadianLoner", true);

        this.screen.refreshOptionColors();
    }
}
