/*
 * Lowers the target score by one, wrapping from 9 to 21. It reads the value shown in the screen's
 * label, writes it to the given Preferences, and asks the screen to recolour.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import data.json.Preferences;

public class TargetScoreDownListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public TargetScoreDownListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // The current value comes from the label text rather than prefs, so that text must be a
        // plain integer or parseInt throws.
        int target = Integer.parseInt(this.screen.labelBackground.text) - 1;

        // Wraps below the range: showing 9, the target becomes 8, which is less than 9, so it
        // becomes 21.
        if (target < 9) {
            target = 21;
        }

        this.prefs.put("targetScore", target);

        this.screen.refreshOptionColors();
    }
}
