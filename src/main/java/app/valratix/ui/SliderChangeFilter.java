package app.valratix.ui;

import app.util.filter.Filter;

/**
 * Step of the ticker that slides the faces, the bottom panel and the pause and scores buttons in
 * from their hidden start places; it passes at once.
 */
public class SliderChangeFilter implements Filter<Float> {

  public final GameScreen screen;

  public SliderChangeFilter(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean accepts(Float delta) {
    // This only starts the slide-in; the return does not wait for it to finish.
    GameScreen.animateHands(screen, true);
    return true;
  }
}
