/*
 * Filter that lays out the cards of every player hand in the table's game state again on each
 * call, then always accepts.
 */
package app.endround.ui;

import app.table.HandView;
import app.util.filter.Filter;

public class HandRefresher implements Filter {
	public HandRefresher(DealTable table) {
		this.table = table;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		for (HandView hand: table.gameState.players) {
			hand.layoutCards();
		}
		return true;
	}

	public final DealTable table;
}
