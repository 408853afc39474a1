/*
 * Filter that calls BiddingScreen.slideSeats with false for its screen and accepts every object it
 * receives.
 */
package app.endround.ui;

import app.util.filter.Filter;

public class HandEnableHandler implements Filter {

    public final BiddingScreen table;

    public HandEnableHandler(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public boolean accepts(Object object) {
        BiddingScreen.slideSeats(table, false);
        return true;
    }
}
