/*
 * Turns sound off: it plays a click first, then stores Boolean.FALSE under "sound" in the shared
 * GameSettings preferences, saves, and has the screen recolour the option buttons.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.cards.GameRules;
import app.service.GameSettings;

public class SoundOffListener extends ChangeListener {

    public final MainMenuScreen screen;

    public SoundOffListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The click plays before the setting changes, so pressing this button is still heard.
        GameRules.playClick();

        GameSettings gameSettings = GameSettings.Holder.INSTANCE;
        gameSettings.preferences.put("sound", Boolean.FALSE);
        gameSettings.save();

        this.screen.refreshOptionColors();
    }
}
