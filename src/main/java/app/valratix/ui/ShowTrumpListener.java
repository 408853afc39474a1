/*
 * Plays the shared click sound, then starts the screen's static top pile animation toward showing.
 */
package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Help" button: slides the help overlay in.
 */
public class ShowTrumpListener extends ChangeListener {

  public final GameScreen screen;

  public ShowTrumpListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // ShowBackListener passes false to this same animation, so these two buttons open and close
    // one overlay.
    GameScreen.animateTopPile(screen, true);
  }
}
