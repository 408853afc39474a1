package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Ok" of the scores panel: only the click, the dialog hides itself and the hidden signal gives
 * play back.
 */
public class CloseOverlayListener extends ChangeListener {

  /**
   * The screen argument is accepted but not kept.
   */
  public CloseOverlayListener(GameScreen screen) {}

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    // Input stays locked here, and unlocking is left to the hidden signal.
    GameRules.playClick();
  }
}
