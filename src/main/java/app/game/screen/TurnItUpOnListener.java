/*
 * Turns the turnItUpToDealer rule on: it plays a click, writes true into the given Preferences and
 * asks the screen to recolour its option buttons.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import data.json.Preferences;

public class TurnItUpOnListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public TurnItUpOnListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // Only prefs is updated here; unlike the sound toggles, the shared GameSettings is not
        // saved.
        this.prefs.put("turnItUpToDealer", true);

        this.screen.refreshOptionColors();
    }
}
