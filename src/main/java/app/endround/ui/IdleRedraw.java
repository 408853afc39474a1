package app.endround.ui;

import app.util.filter.Filter;

public class IdleRedraw implements Filter {
	public IdleRedraw(BiddingScreen uiTableSnapshot) {
		this.table = uiTableSnapshot;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		// When seat 0 took the up card, the computer discard step is skipped and the player discards.
		if (table.leadSeat == 0){
			table.sequence.advance();
		}
		return true;
	}

	public final BiddingScreen table;
}
