package app.valratix.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * "Scores" button: refreshes the tricks won by each team, locks the game and shows the scores
 * panel.
 */
public class CardLayoutListener extends ChangeListener {

  public final GameScreen screen;

  public CardLayoutListener(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GameRules.playClick();
    // Counted from the seats' "Won" on the table: the saved scores are written only when the turn
    // comes back to the player
    for (int i = 0; i < screen.nameLabels.length; i++) {
      // Seats i and i + 2 are partners, so label i shows one team's total, and nameLabels may hold
      // at most two entries.
      screen.nameLabels[i].setText(String.valueOf(screen.round.players[i].playerView.getScore()
          + screen.round.players[i + 2].playerView.getScore()));
    }
    // Input is locked before the panel shows, so play stays paused while it is open.
    screen.setInputLocked(true);
    screen.tableCardPanel.show(true);
  }
}
