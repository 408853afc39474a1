/*
 * Filter that calls BiddingScreen.slideSeats with true for its screen and accepts every object it
 * receives.
 */
package app.endround.ui;

import app.util.filter.Filter;

public class HandShowHandler implements Filter {

    public final BiddingScreen table;

    public HandShowHandler(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public boolean accepts(Object object) {
        BiddingScreen.slideSeats(table, true);
        return true;
    }
}
