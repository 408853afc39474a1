package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import c.b.a.r.f0;

/**
 * Accepts a card only when its rank is exactly the stored one.
 */
public class RankIs implements f0<Card> {
	public final Rank rank;

	@Override
	public boolean a(Card card) {
		if (card.rank == rank) return true;
		return false;
	}

	public RankIs(Rank rank) {
		this.rank = rank;
	}
}
