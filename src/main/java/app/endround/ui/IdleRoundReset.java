package app.endround.ui;

import app.util.filter.Filter;
import app.cards.GameRules;

/**
 * Always returns true, so the filter never blocks the chain; its effect is the reset when trump is
 * unset.
 */
public class IdleRoundReset implements Filter {
	public IdleRoundReset(BiddingScreen table) {
		this.table = table;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		// no trump suit set: hide the bidding controls and finish the round
		if (GameRules.trumpSuit() == null) {
			BiddingScreen.fadeBidButtons(table, false);
			BiddingScreen.fadeSuitButtons(table, false);
			BiddingScreen.fadeDiscardLabel(table, false);
			// Round completion is reported only after the bid, suit and discard controls begin
			// fading out.
			table.onFinish.accept(true);
			// hide the arrow
			table.arrow.setAlpha(0);
		}
		return true;
	}

	public final BiddingScreen table;
}
