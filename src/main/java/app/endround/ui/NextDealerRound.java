package app.endround.ui;

import app.game.screen.GameScreen;
import app.valratix.ui.GameAssets;
import data.json.Preferences;
import app.service.GameSettings;
import app.util.filter.Filter;
import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Touchable;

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
		if (GameRules.trumpSuit() == null) {
			Preferences prefs = GameAssets.INSTANCE.savedState;
			// Moves the dealer on one seat and wraps after four, so dealer 3 becomes 0.
			prefs.putInt("dealer", (1 + prefs.getInt("dealer")) % 4);
			GameSettings.Holder.INSTANCE.timers.schedule("state-changed", GameScreen.class, 0f);
			// skip the remaining steps of the sequence
			for (int I = 0; I < 10; I++) {
				table.sequence.advance();
			}
		} else {
			// lay out the first hand again
			table.table.players[0].layoutCards();
			if (table.phase == 1) {
				BiddingScreen.fadeBidButtons(table, false);
				BiddingScreen.fadeSuitButtons(table, false);
				// Both button groups are made untouchable as well as faded, so no input lands
				// while they disappear.
				Touchable disabled = Touchable.disabled;
				table.setBidButtonsTouchable(disabled);
				table.setSuitButtonsTouchable(disabled);
				// Trump and readiness are cleared and the sequence moved on only when seat 0
				// leads.
				if (table.leadSeat == 0) {
					table.ready = false;
					table.trumpSuit = null;
					BiddingScreen.fadeDiscardLabel(table, true);
					table.sequence.advance();
				}
			} else {
				// no up card is taken in round two: skip the discard steps
				for (int I = 0; I < 8; I++) {
					table.sequence.advance();
				}
			}
		}
		return true;
	}

	public final BiddingScreen table;
}
