/*
 * Switches fast animations on. It stores Boolean.TRUE under "fastAnimations" in the shared
 * GameSettings preferences, saves at once, and then has the screen recolour its option buttons.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import app.service.GameSettings;

public class FastAnimationsOnListener extends ChangeListener {

    public final MainMenuScreen screen;

    public FastAnimationsOnListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();

        GameSettings gameSettings = GameSettings.Holder.INSTANCE;
        gameSettings.preferences.put("fastAnimations", Boolean.TRUE);
        gameSettings.save();

        this.screen.refreshOptionColors();
    }
}
