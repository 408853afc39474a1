package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import c.b.a.r.f0;

/**
 * Strength 5 belongs to A alone, so every other rank passes; the constructor argument is ignored.
 */
public class NotAce implements f0<Card> {
	@Override
	public boolean a(Card card) {
		if (card.rank.strength < 5) return true;
		return false;
	}

	public NotAce(Rank rank) {
	}
}
