package app.ui.dialog;

import c.b.a.q.a.b_2;
import c.b.a.q.a.k.d_2;

public class SecondButtonListener extends d_2 {
	public final DoubleButtonDialog dialog;

	public SecondButtonListener(DoubleButtonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void changed(d_2.a_2 event, b_2 actor) {
		// Hides first, then completes the second-button signal.
		dialog.hide();
		dialog.secondHiddenSignal.complete(true);
	}
}
