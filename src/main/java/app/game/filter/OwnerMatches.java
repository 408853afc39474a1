/*
 * Predicate that passes a card when Card.effectiveSuit, called with the stored seat suit, returns
 * the stored owner suit.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Suit;
import com.badlogic.gdx.utils.Predicate;

public class OwnerMatches implements Predicate<Card> {
	public final Suit seat;
	public final Suit owner;

	@Override
	public boolean evaluate(Card card) {
		if (card.effectiveSuit(seat) == owner) return true;
		return false;
	}

	public OwnerMatches(Suit seat, Suit owner) {
		this.seat = seat;
		this.owner = owner;
	}
}
