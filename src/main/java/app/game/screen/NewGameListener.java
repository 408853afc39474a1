/*
 * Opens the rules submenu before a game. It plays a click, animates the ZERO_TO_FOUR group out and
 * RULES_BUTTONS in, and swaps which group accepts touch. Finally it asks GameRules.input to catch
 * the BACK key so that key can be used to leave the submenu.
 */
package app.game.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;

public class NewGameListener extends ChangeListener {

    public final MainMenuScreen screen;

    public NewGameListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        this.screen.animateGroup(false, MainMenuScreen.ZERO_TO_FOUR);
        this.screen.animateGroup(true, MainMenuScreen.RULES_BUTTONS);

        // Touch is switched along with the animation, so only the buttons being shown can be
        // pressed.
        this.screen.setButtonsTouchable(Touchable.disabled, MainMenuScreen.ZERO_TO_FOUR);
        this.screen.setButtonsTouchable(Touchable.enabled, MainMenuScreen.RULES_BUTTONS);

        GameRules.input.setCatchKey(Keys.BACK, true);
    }
}
