package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Ok" of the help overlay: slides the help overlay away.
 */
public class ShowBackListener extends ChangeListener {

  public final GameScreen screen;

  public ShowBackListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // false slides the help overlay away; ShowTrumpListener passes true to slide it in.
    GameScreen.animateTopPile(screen, false);
  }
}
