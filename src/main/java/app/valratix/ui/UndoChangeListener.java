package app.valratix.ui;

import app.cards.GameRules;
import app.service.GameSettings;
import app.ui.callback.Callback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Undo" button: locks the game and asks in the undo dialog whether to watch an ad for the undo.
 * The undo itself runs when "undo" fires; the listener for it is kept under
 * {@link GameScreen#undoListenerId}, which {@link GameScreen#release()} removes.
 */
public class UndoChangeListener extends ChangeListener {

  public final GameScreen screen;

  public UndoChangeListener(GameScreen screen) {
    this.screen = screen;
    // A new screen registers under the same id, so it replaces the listener of the previous one.
    GameSettings.Holder.INSTANCE.timers.register("undo", GameScreen.undoListenerId, new Callback<Boolean>() {
      @Override
      public void accept(Boolean value) {
        // The undo starts a new round on this screen; the fired value is unused.
        GameScreen.startNewRound(UndoChangeListener.this.screen);
      }
    });
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // Locked before the dialog shows, so the table takes no input while it asks.
    screen.setInputLocked(true);
    screen.bidPanel.show(true);
  }
}
