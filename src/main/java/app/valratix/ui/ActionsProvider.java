package app.valratix.ui;

import app.changeable.command.SequenceCommand;
import app.core.render.Supplier;

/**
 * Hands out the screen's ticker on each request.
 */
public class ActionsProvider implements Supplier<SequenceCommand<Float>> {

  public final GameScreen screen;

  public ActionsProvider(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public SequenceCommand<Float> get() {
    // The screen's current ticker is read on each call, not captured at construction.
    return screen.ticker;
  }
}
