/*
 * Hides the owning dialog when the first button changes, then completes firstHiddenSignal, so
 * hiddenSignal listeners run before firstHiddenSignal listeners.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class FirstButtonListener extends ChangeListener {
	public final DoubleButtonDialog dialog;

	public FirstButtonListener(DoubleButtonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		dialog.hide();
		dialog.firstHiddenSignal.complete(true);
	}

}
