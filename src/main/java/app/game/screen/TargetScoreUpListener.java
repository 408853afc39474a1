/*
 * Raises the target score by one, wrapping from 21 to 9. It reads the value shown in the screen's
 * label, writes it to the given Preferences, and has the screen recolour.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import data.json.Preferences;

public class TargetScoreUpListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public TargetScoreUpListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // The label text is the source of the current value, so it must parse as an integer or
        // parseInt throws.
        int target = Integer.parseInt(this.screen.labelBackground.text) + 1;

        // Wraps above the range: showing 21, the target becomes 22, which is more than 21, so it
        // becomes 9.
        if (target > 21) {
            target = 9;
        }

        this.prefs.put("targetScore", target);

        this.screen.refreshOptionColors();
    }
}
