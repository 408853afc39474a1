package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Last trick" button: locks the game and shows the last trick panel.
 */
public class ResetChangeListener extends ChangeListener {

  public final GameScreen screen;

  public ResetChangeListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // Locked before the panel shows; LastTrickOkListener only clicks, so the unlock rests on the
    // panel's hidden signal.
    screen.setInputLocked(true);
    screen.lastTrickPanel.show(true);
  }
}
