/*
 * Turns the stickTheDealer rule off: it plays a click, writes false into the given Preferences and
 * asks the screen to recolour its option buttons.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import data.json.Preferences;

public class StickTheDealerOffListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public StickTheDealerOffListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // There is no save here; the value stays in prefs, which StartListener later passes to
        // GameRules.saveState.
        this.prefs.put("stickTheDealer", false);

        this.screen.refreshOptionColors();
    }
}
