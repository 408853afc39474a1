/*
 * Predicate that passes only cards whose rank is the exact enum constant given at construction.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import com.badlogic.gdx.utils.Predicate;

public class RankIs implements Predicate<Card> {
	public final Rank rank;

	@Override
	public boolean evaluate(Card card) {
		if (card.rank == rank) return true;
		return false;
	}

	public RankIs(Rank rank) {
		this.rank = rank;
	}
}
