package app.ui.dialog;

import c.b.a.q.a.b_2;
import c.b.a.q.a.k.d_2;

public class FirstButtonListener extends d_2 {
	public final DoubleButtonDialog dialog;

	public FirstButtonListener(DoubleButtonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void changed(d_2.a_2 event, b_2 actor) {
		// Hides first, then completes the first-button signal.
		dialog.hide();
		dialog.firstHiddenSignal.complete(true);
	}

}
