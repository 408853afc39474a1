/*
 * On a change of the single button, hides the dialog first, so hiddenSignal fires, then completes
 * toggledSignal with true.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class SingleButtonListener extends ChangeListener {
	public final SingleButtonDialog dialog;

	public SingleButtonListener(SingleButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		dialog.hide();
		dialog.toggledSignal.complete(true);
	}
}
