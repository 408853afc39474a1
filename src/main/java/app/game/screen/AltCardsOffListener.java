package app.game.screen;

import app.ui.actor.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.common.util.GameRules;

public class AltCardsOffListener extends ChangeListener {

    public final MainMenuScreen screen;

    public AltCardsOffListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        // The main group is hidden and disabled while the option buttons are shown and enabled, so
        // only the visible group takes input.
        this.screen.animateGroup(false, MainMenuScreen.ZERO_TO_FOUR);
        this.screen.animateGroup(true, MainMenuScreen.OPTION_BUTTONS);

        this.screen.setGroupTouchable(Touchable.disabled, MainMenuScreen.ZERO_TO_FOUR);
        this.screen.setGroupTouchable(Touchable.enabled, MainMenuScreen.OPTION_BUTTONS);

        ((c.b.a.l.a.u) GameRules.input).r(4, true);
    }
}
