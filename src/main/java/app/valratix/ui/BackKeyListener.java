package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The game screen's stage. The device back key closes the help overlay or the pause panel when one
 * is shown, and opens the pause panel otherwise; the key is still passed to the default Stage
 * handling.
 */
public class BackKeyListener extends Stage {

  public final GameScreen screen;

  public BackKeyListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean keyUp(int keycode) {
    if (keycode == Keys.BACK) {
      GameRules.playClick();
      if (GameRules.isActive(screen.trumpPile)) {
        GameScreen.animateTopPile(screen, false);
      } else if (GameRules.isActive(screen.playedPile)) {
        GameScreen.animateSidePile(screen, false);
      } else {
        GameScreen.animateSidePile(screen, true);
      }
    }

    return super.keyUp(keycode);
  }
}
