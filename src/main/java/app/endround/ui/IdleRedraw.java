package app.endround.ui;

import app.util.filter.Filter;

public class IdleRedraw implements Filter {
	public IdleRedraw(BiddingScreen uiTableSnapshot) {
		this.table = uiTableSnapshot;
	}

	@Override
	public boolean accepts(Object object) {
		Float delta = (Float) object;
		// The sequence moves on only when seat 0 leads; otherwise this step leaves it waiting.
		if (table.leadSeat == 0){
			table.sequence.advance();
		}
		return true;
	}

	public final BiddingScreen table;
}
