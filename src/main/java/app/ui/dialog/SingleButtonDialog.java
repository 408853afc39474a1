/*
 * Dialog variant with one button, looked up by id in the table and added to the dialog's stage for
 * input. The button is touchable only between show and hide. Pressing it hides the dialog and then
 * completes toggledSignal, and reset cancels both signals.
 */
package app.ui.dialog;

import app.cache.registry.ListenerMap;
import app.ui.callback.CallbackRegistry;
import app.ui.table.ActorTable;
import app.ui.table.ActorTable.ChildEntry;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class SingleButtonDialog extends BaseDialog {

	public final Button button;
	public final CallbackRegistry<Boolean> toggledSignal;

	public SingleButtonDialog(ActorTable table, InputProcessor hideAction, float width, float height, String id) {
		super(table, hideAction, width, height);
		// id must name a Button child of the table.
		ChildEntry entry = table.childrenById.get(id);
		this.button = (Button) entry.actor;
		this.toggledSignal = new ListenerMap<Boolean>();
		button.addListener(new SingleButtonListener(this));
		inputListener.addActor(button);
	}

	@Override
	public void reset() {
		hiddenSignal.cancel();
		toggledSignal.cancel();
	}

	@Override
	public void hide() {
		super.hide();
		button.setTouchable(Touchable.disabled);
	}

	@Override
	public void show(boolean interactive) {
		super.show(interactive);
		button.setTouchable(Touchable.enabled);
	}

}
