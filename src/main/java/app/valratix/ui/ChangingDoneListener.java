package app.valratix.ui;

import app.cards.GameRules;
import app.game.screen.MainMenuScreen;
import app.service.GameSettings;
import app.ui.callback.Callback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Menu" of the pause panel: closes the panel, slides the table away and returns to the main menu
 * once nothing moves any more.
 */
public class ChangingDoneListener extends ChangeListener {

  public final GameScreen screen;

  public ChangingDoneListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // Closing the panel unlocks the game, so the parked animations run out and "no-changing" comes.
    GameScreen.animateSidePile(screen, false);
    // The lock listener is told true before subscribing, so no tap starts new play while the table
    // slides away.
    screen.lockInputListener.accept(true);
    // The menu switch is made only from this callback, never directly in changed.
    GameSettings.Holder.INSTANCE.timers.subscribe("no-changing", new Callback<Boolean>() {
      @Override
      public void accept(Boolean value) {
        // A zero delay switches on the next timer update, not inside this callback.
        GameSettings.Holder.INSTANCE.timers.schedule("state-changed", MainMenuScreen.class, 0.0f);
      }
    });
  }
}
