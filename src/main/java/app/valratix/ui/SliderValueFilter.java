package app.valratix.ui;

import app.util.filter.Filter;

/**
 * Last step of the ticker: updates the screen's current stage every frame and never passes.
 */
public class SliderValueFilter implements Filter<Float> {

  public final GameScreen screen;

  public SliderValueFilter(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean accepts(Float delta) {
    screen.current.update(delta);
    // Never passing keeps this step, and with it the stage update, running every frame.
    return false;
  }
}
