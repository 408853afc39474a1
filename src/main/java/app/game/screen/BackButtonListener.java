/*
 * Plays a click and then sends the main menu back to its previous view through
 * MainMenuScreen.goBack, the same path MenuStage takes for the device back key.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;

public class BackButtonListener extends ChangeListener {

    public final MainMenuScreen screen;

    public BackButtonListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        MainMenuScreen.goBack(this.screen);
    }
}
