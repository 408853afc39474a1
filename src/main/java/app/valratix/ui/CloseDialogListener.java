package app.valratix.ui;

import app.ui.callback.Callback;

/**
 * Gives play back once a dialog (the undo question or the last trick panel) is hidden.
 */
public class CloseDialogListener implements Callback<Boolean> {

  public final GameScreen screen;

  public CloseDialogListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void accept(Boolean value) {
    // The Boolean is ignored, and any hidden signal unlocks input.
    screen.setInputLocked(false);
  }
}
