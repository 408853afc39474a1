/*
 * Predicate that passes cards whose rank strength is strictly greater than the stored rank's
 * strength; with Q (strength 3), only K and A pass.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import com.badlogic.gdx.utils.Predicate;

public class RankAbove implements Predicate<Card> {
	public final Rank rank;

	@Override
	public boolean evaluate(Card card) {
		if (card.rank.strength > rank.strength) return true;
		return false;
	}

	public RankAbove(Rank rank) {
		this.rank = rank;
	}
}
