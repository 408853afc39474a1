package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Continue" of the pause panel: slides the pause panel away and gives play back.
 */
public class HideMenuListener extends ChangeListener {

  public final GameScreen screen;

  public HideMenuListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // false slides the pause panel away; ShowDialogListener passes true to slide the same panel
    // in.
    GameScreen.animateSidePile(screen, false);
  }
}
