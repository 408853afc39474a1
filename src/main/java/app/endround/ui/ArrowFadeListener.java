/*
 * Callback that hides the bidding screen's action label by setting its alpha to zero, whatever
 * object is passed.
 */
package app.endround.ui;

import app.ui.callback.Callback;

public class ArrowFadeListener implements Callback {

    public final BiddingScreen table;

    public ArrowFadeListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void accept(Object object) {
        table.actionLabel.setAlpha(0f);
    }
}
