package app.valratix.ui;

import app.table.Card;
import app.table.HandView;
import com.badlogic.gdx.utils.Predicate;

/**
 * Accepts the cards that are in no hand and in no trick of the screen's round: after the deal,
 * the cards left over.
 */
public class LeftoverCardFilter implements Predicate<Card> {

  public final GameScreen screen;

  public LeftoverCardFilter(GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public boolean evaluate(Card card) {
    for (HandView player : screen.round.players) {
      // Identity check (true): a card counts as held only if that very object is in a hand.
      if (player.cards.contains(card, true)) {
        return false;
      }
    }
    for (Card trickCard : screen.round.trickCards) {
      // Compared by identity as well, like the hand check above.
      if (trickCard == card) {
        return false;
      }
    }
    return true;
  }
}
