package app.game.filter;

import app.table.Card;
import app.game.cards.Suit;
import c.b.a.r.f0;

/**
 * Accepts a card whose suit, resolved against the stored suit, comes out equal to that same suit.
 */
public class SeatIs implements f0<Card> {
	public final Suit seat;

	@Override
	public boolean a(Card card) {
		if (card.effectiveSuit(seat) == seat) return true;
		return false;
	}

	public SeatIs(Suit seat) {
		this.seat = seat;
	}
}
