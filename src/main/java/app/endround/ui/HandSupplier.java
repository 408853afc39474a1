/*
 * Supplier whose get returns the bidding screen's hand sequence object as it currently stands.
 */
package app.endround.ui;

import app.core.render.Supplier;

public class HandSupplier implements Supplier {

    public final BiddingScreen table;

    public HandSupplier(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public Object get() {
        return table.sequence;
    }
}
