/*
 * Predicate that passes a card when Card.effectiveSuit, called with the stored suit, returns that
 * same suit.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Suit;
import com.badlogic.gdx.utils.Predicate;

public class SeatIs implements Predicate<Card> {
	public final Suit seat;

	@Override
	public boolean evaluate(Card card) {
		if (card.effectiveSuit(seat) == seat) return true;
		return false;
	}

	public SeatIs(Suit seat) {
		this.seat = seat;
	}
}
