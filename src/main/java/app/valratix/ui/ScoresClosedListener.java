package app.valratix.ui;

import app.ui.callback.Callback;

/**
 * Gives play back once the scores panel is hidden.
 */
public class ScoresClosedListener implements Callback<Boolean> {

  public final GameScreen screen;

  public ScoresClosedListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void accept(Boolean value) {
    // The value from the hidden signal is ignored; any call unlocks input.
    screen.setInputLocked(false);
  }
}
