package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Yes" and "no" of the undo dialog: gives play back; the dialog hides itself.
 */
public class EnableListener extends ChangeListener {

  public final GameScreen screen;

  public EnableListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // Both answers unlock the same way, so this listener does not tell yes from no.
    screen.setInputLocked(false);
  }
}
