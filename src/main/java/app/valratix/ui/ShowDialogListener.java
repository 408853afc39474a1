package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Pause" button: slides the pause panel in (only during trick play).
 */
public class ShowDialogListener extends ChangeListener {

  public final GameScreen screen;

  public ShowDialogListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // true slides the pause panel in; HideMenuListener reverses it with false.
    GameScreen.animateSidePile(screen, true);
  }
}
