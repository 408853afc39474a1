/*
 * Card predicate that passes a card only when its rank is J and its suit equals the suit given to
 * the constructor.
 */
package app.game.filter;

import app.table.Card;
import app.game.cards.Rank;
import app.game.cards.Suit;
import com.badlogic.gdx.utils.Predicate;

public class JackOfTeam implements Predicate<Card> {
	public final Suit team;

	@Override
	public boolean evaluate(Card card) {
		if (card.rank == Rank.J && card.suit == team) {
			return true;
		}
		return false;
	}

	public JackOfTeam(Rank jack, Suit team) {
		this.team = team;
	}
}
