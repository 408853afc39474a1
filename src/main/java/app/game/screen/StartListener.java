/*
 * Starts a new game from the rules submenu. It hides the rules buttons and builds the board
 * settings from the chosen Preferences. It then saves that state and installs a new AssetIndex as
 * the current state. Once the timers publish "no-changing", it schedules "state-changed" with
 * GameScreen.class.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import app.service.GameSettings;
import data.json.AssetIndex;
import data.json.Preferences;
import app.ui.callback.Callback;

public class StartListener extends ChangeListener {

    public final MainMenuScreen screen;

    public final Preferences prefs;

    public StartListener(MainMenuScreen screen, Preferences prefs) {
        this.screen = screen;
        this.prefs = prefs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        this.screen.animateGroup(false, MainMenuScreen.RULES_BUTTONS);

        // Board settings are built from prefs before saveState runs, so the saved state holds the
        // rules picked in this submenu.
        GameRules.initBoardSettings(this.prefs);
        GameRules.saveState(this.prefs);

        // A new AssetIndex replaces any current state, so a game begun here does not carry over
        // earlier progress, unlike ContinueListener.
        GameRules.setCurrentState(new AssetIndex());

        GameSettings.Holder.INSTANCE.timers.subscribe("no-changing", new Callback<Boolean>() {
            @Override
            public void accept(Boolean value) {
                GameSettings.Holder.INSTANCE.timers.schedule("state-changed",
                        GameScreen.class, 0);
            }
        });
    }
}
