package app.endround.ui;

import app.game.screen.MainMenuScreen;
import app.service.GameSettings;
import app.ui.callback.Callback;
import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Slides the panel away and returns to the main menu
 */
public class MenuButtonListener extends ChangeListener {

  public final RoundEndPanel panel;

  @Override
  public void changed(ChangeEvent event, Actor actor) {

    // Play the click sound
    GameRules.playClick();
    panel.animateIn(false);
    GameSettings.Holder.INSTANCE.timers.subscribe("no-changing", new Callback<Boolean>() {

      /**
       * Switch to the main menu when all the actions are complete
       */
      @Override
      public void accept(Boolean value) {
        // A zero delay schedules the switch for the next timer update rather than switching inside
        // the callback.
        GameSettings.Holder.INSTANCE.timers.schedule("state-changed",
          MainMenuScreen.class, 0.0f);
      }
    });
  }

  public MenuButtonListener(RoundEndPanel ui) {
    this.panel = ui;
  }
}
