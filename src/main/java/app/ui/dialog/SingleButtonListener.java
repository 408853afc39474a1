package app.ui.dialog;

import c.b.a.q.a.b_2;
import c.b.a.q.a.k.d_2;

public class SingleButtonListener extends d_2 {
	public final SingleButtonDialog dialog;

	public SingleButtonListener(SingleButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void changed(d_2.a_2 event, b_2 actor) {
		// The dialog is hidden before listeners of the toggle signal run, so they see it already
		// closed.
		dialog.hide();
		dialog.toggledSignal.complete(true);
	}
}
