/*
 * Extends the sliding dialog with two buttons, each taken from the table by id and given its own
 * signal. The buttons are added to the dialog's stage so they receive input. They are touchable
 * only between show and hide. Pressing either button hides the dialog before completing that
 * button's signal.
 */
package app.ui.dialog;

import app.cache.registry.ListenerMap;
import app.ui.callback.CallbackRegistry;
import app.ui.table.ActorTable;
import app.ui.table.ActorTable.ChildEntry;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class DoubleButtonDialog extends BaseDialog {

	public final CallbackRegistry<Boolean> firstHiddenSignal, secondHiddenSignal;
	public final Button firstButton, secondButton;

	public DoubleButtonDialog(ActorTable table, InputProcessor hideAction, float width,
			float height, String firstId, String secondId) {
		super(table, hideAction, width, height);
		// Both ids must name Button children of the table; a missing id fails on entry.actor.
		ChildEntry entry = table.childrenById.get(firstId);
		firstButton = (Button) entry.actor;
		entry = delegate.childrenById.get(secondId);
		secondButton = (Button) entry.actor;
		firstHiddenSignal = new ListenerMap<Boolean>();
		secondHiddenSignal = new ListenerMap<Boolean>();
		firstButton.addListener(new FirstButtonListener(this));
		secondButton.addListener(new SecondButtonListener(this));
		inputListener.addActor(firstButton);
		inputListener.addActor(secondButton);
	}

	@Override
	public void reset() {
		hiddenSignal.cancel();
		firstHiddenSignal.cancel();
		secondHiddenSignal.cancel();
	}

	@Override
	public void hide() {
		super.hide();
		// Disabled after the base hide so neither button can be pressed during the slide-out.
		firstButton.setTouchable(Touchable.disabled);
		secondButton.setTouchable(Touchable.disabled);
	}

	@Override
	public void show(boolean interactive) {
		super.show(interactive);
		firstButton.setTouchable(Touchable.enabled);
		secondButton.setTouchable(Touchable.enabled);
	}

}
