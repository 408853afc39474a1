package app.endround.ui;

import app.game.screen.GameScreen;
import app.valratix.ui.GameScreen2;
import data.store.Preferences;
import app.service.GameSettings;
import app.util.filter.Filter;
import logic.play.rules.GameRules;

public class NextDealerRound implements Filter {
	public NextDealerRound(BiddingScreen table) {
		this.table = table;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		// hide the arrow
		table.arrow.setAlpha(0);
		// no trump suit set: pass the deal on to the next dealer
		if (GameRules.trump() == null) {
			Preferences prefs = GameScreen2.savedState;
			// Moves the dealer on one seat and wraps after four, so dealer 3 becomes 0.
			prefs.putInt("dealer", (1 + prefs.getInt("dealer")) % 4);
			GameSettings.InstanceHolder.instance.timers.schedule("state-changed", GameScreen.class, 0f);
			// skip the remaining steps of the sequence
			for (int I = 0; I < 10; I++) {
				table.sequence.advance();
			}
		} else {
			// lay out the first hand again
			table.table.hands[0].layoutCards();
			if (table.phase == 1) {
				table.fadeBidButtons(false);
				table.fadeSuitButtons(false);
				// Both button groups are made untouchable as well as faded, so no input lands
				// while they disappear.
				c.b.a.q.a.i disabled = c.b.a.q.a.i.disabled;
				table.setBidButtonsTouchable(disabled);
				table.setSuitButtonsTouchable(disabled);
				// Trump and readiness are cleared and the sequence moved on only when seat 0
				// leads.
				if (table.leadSeat == 0) {
					table.ready = false;
					table.trumpSuit = null;
					table.fadeDiscardLabel(true);
					table.sequence.advance();
				}
			} else {
				// skip the remaining steps of the sequence
				for (int I = 0; I < 8; I++) {
					table.sequence.advance();
				}
			}
		}
		return true;
	}

	public final BiddingScreen table;
}
