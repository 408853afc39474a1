/*
 * Hides the owning dialog when the second button changes, then completes secondHiddenSignal, so
 * hiddenSignal listeners run first.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class SecondButtonListener extends ChangeListener {
	public final DoubleButtonDialog dialog;

	public SecondButtonListener(DoubleButtonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		dialog.hide();
		dialog.secondHiddenSignal.complete(true);
	}
}
