/*
 * Handles the round-end panel's continue button: it plays a click, slides the panel off-screen,
 * then waits for the "no-changing" event before scheduling a "state-changed" event to GameScreen.
 */
package app.endround.ui;

import app.game.screen.GameScreen;
import app.service.GameSettings;
import app.ui.callback.Callback;
import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ContinueButtonListener extends ChangeListener {

  public final RoundEndPanel panel;

  @Override
  public void changed(ChangeEvent event, Actor actor) {

    // Play the click sound
    GameRules.playClick();
    // Hiding the panel also fires the panel's onContinue callback.
    panel.animateIn(false);
    GameSettings.Holder.INSTANCE.timers.subscribe("no-changing", new Callback<Boolean>() {

      /**
       * Resume the game when all the actions are complete
       */
      @Override
      public void accept(Boolean value) {
        // The zero delay makes the screen switch follow the event at once.
        GameSettings.Holder.INSTANCE.timers.schedule("state-changed",
          GameScreen.class, 0.0f);
      }
    });
  }

  public ContinueButtonListener(RoundEndPanel endRoundUi) {
    this.panel = endRoundUi;
  }
}
