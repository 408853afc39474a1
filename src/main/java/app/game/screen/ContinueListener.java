/*
 * Leaves the main menu for the game screen without starting a new game. It plays a click, animates
 * the ZERO_TO_FOUR buttons out and makes them untouchable. It then waits for the timers'
 * "no-changing" event before scheduling "state-changed" with GameScreen.class. Unlike
 * StartListener, it does not touch board settings or the current state.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import app.service.GameSettings;
import app.ui.callback.Callback;

public class ContinueListener extends ChangeListener {

    public final MainMenuScreen screen;

    public ContinueListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        this.screen.animateGroup(false, MainMenuScreen.ZERO_TO_FOUR);

        // Touch is turned off so the hidden buttons cannot be pressed again while they animate
        // away.
        this.screen.setButtonsTouchable(Touchable.disabled, MainMenuScreen.ZERO_TO_FOUR);

        // The screen switch waits for this callback rather than happening at once, so it follows
        // the "no-changing" event.
        GameSettings.Holder.INSTANCE.timers.subscribe("no-changing", new Callback<Boolean>() {
            @Override
            public void accept(Boolean value) {
                GameSettings.Holder.INSTANCE.timers.schedule("state-changed",
                        GameScreen.class, 0);
            }
        });
    }
}
