/*
 * Stage for the main menu. When the device back key is released, it plays a click and calls
 * MainMenuScreen.goBack.
 */
package app.game.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.cards.GameRules;

public class MenuStage extends Stage {

    public final MainMenuScreen screen;

    public MenuStage(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.BACK) {
            GameRules.playClick();

            MainMenuScreen.goBack(this.screen);
        }

        // The key is still passed to the default Stage handling, so the focused actor receives it
        // too.
        return super.keyUp(keycode);
    }
}
