/*
 * Predicate that passes cards whose rank strength is below 5, which is every rank except ace.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import com.badlogic.gdx.utils.Predicate;

public class NotAce implements Predicate<Card> {
	@Override
	public boolean evaluate(Card card) {
		if (card.rank.strength < 5) return true;
		return false;
	}

	public NotAce(Rank rank) {
	}
}
