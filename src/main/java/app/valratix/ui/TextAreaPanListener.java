package app.valratix.ui;

import app.cards.GameRules;
import app.ui.text.HelpTextArea;
import com.badlogic.gdx.input.GestureDetector;

/**
 * While the help overlay is on screen, a pan scrolls the help text by whole lines; otherwise the
 * touches are left to the stage.
 */
public class TextAreaPanListener extends GestureDetector.GestureAdapter {

  public final GameScreen screen;
  /** Pan distance in view units not yet turned into whole lines. */
  public float scrolled;

  public TextAreaPanListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY) {
    // Returning false leaves the pan to the stage while the help overlay is not active.
    if (!GameRules.isActive(screen.trumpPile)) {
      return false;
    }
    HelpTextArea text = screen.scoreTable;
    // Screen y grows downwards and the view is 1000 units high, so dragging up shows later lines.
    scrolled -= deltaY * 1000f / GameRules.graphics.getHeight();
    float lineHeight = text.getStyle().font.getLineHeight();
    // The cast truncates toward zero and keeps the sign, e.g. 2.5 lines scrolled gives 2 and keeps
    // half a line.
    int lines = (int) (scrolled / lineHeight);
    if (lines != 0) {
      scrolled -= lines * lineHeight;
      int first = text.getFirstLineShowing();
      // The text area keeps its cursor line in view, so moving the cursor just past the shown
      // lines scrolls them.
      int target = lines > 0 ? first + text.getLinesShowing() - 1 + lines : first + lines;
      // Clamped to [0, lines - 1], so a pan past either end stops at the first or last line.
      text.moveCursorLine(Math.max(0, Math.min(target, text.getLines() - 1)));
    }
    return true;
  }
}
