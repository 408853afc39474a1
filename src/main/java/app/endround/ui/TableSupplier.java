/*
 * Supplier that returns the actions object of the DealTable it was built with on every get call.
 */
package app.endround.ui;

import app.core.render.Supplier;

public class TableSupplier implements Supplier {
	public TableSupplier(DealTable table) {
		this.table = table;
	}

	@Override
	public Object get() {
		return table.actions;
	}

	public final DealTable table;
}
