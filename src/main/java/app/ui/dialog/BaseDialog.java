/*
 * Wraps an ActorTable as a dialog that slides down from above the screen to its centre and back up
 * again. show and hide swap the global input processor. showAction handles taps and the back key
 * while the dialog is up. hideAction, supplied by the caller, takes over afterwards. Both slides
 * run through fadeTween with the shared ChangeableManager, and hiddenSignal completes with true at
 * the start of every hide, before the slide-out.
 */
package app.ui.dialog;

import app.cache.registry.ListenerMap;
import engine.scene.action.ActionBuilder;
import app.ui.callback.CallbackRegistry;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.ui.table.ActorTable;
import app.actor.wrapper.ElementDelegate;
import app.util.task.TaskUtil;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import app.util.TextUtil;
import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class BaseDialog extends ElementDelegate<ActorTable> {

	/**
	 * Installed by hide so input returns to whatever lies beneath the dialog.
	 */
	public final InputProcessor hideAction;
	public final InputProcessor showAction;
	public final CallbackRegistry<Boolean> hiddenSignal;
	public final float width;
	public final float height;
	public final ActionBuilder fadeTween;
	// Resting position used while the dialog is hidden
	public float positionX;
	public float positionY;
	public float duration;
	public boolean interactive;
	public final Stage inputListener;

	/**
	 * Dismisses the dialog when a tap lands outside its bounds; taps inside return false, so
	 * InputMultiplexer passes the touch on to inputListener and its buttons.
	 */
	public class TapDismissListener extends GestureDetector.GestureAdapter {

		@Override
		public boolean tap(float x, float y, int count, int button) {
			// Screen coordinates go through the stage camera because bounds are in world units.
			Vector3 point = TaskUtil.unproject(inputListener.getCamera(), x, y);
			if (!BaseDialog.this.delegate.bounds.contains(point.x, point.y)) {
				BaseDialog.this.hide();
				return true;
			}
			return false;
		}

	}

	public class BackKeyListener extends Stage {

		@Override
		public boolean keyUp(int keycode) {
			if (keycode == Keys.BACK)
				BaseDialog.this.hide();
			// super.keyUp still runs after hide, so stage actors also see the key.
			return super.keyUp(keycode);
		}

	}

	public BaseDialog(ActorTable table, InputProcessor hideAction, float width, float height) {
		super(table);
		this.hideAction = hideAction;
		this.width = width;
		this.height = height;
		this.inputListener = new BackKeyListener();
		this.hiddenSignal = new ListenerMap<Boolean>();
		this.fadeTween = GameRules.newActionBuilder(false);
		// The gesture detector comes first, so outside taps are consumed before the stage sees
		// them.
		this.showAction = new InputMultiplexer(new GestureDetector(
				new TapDismissListener()), inputListener);
		TaskUtil.setupStage(inputListener, width, height);
		this.duration = 0.6f;
		Rectangle bounds = delegate.bounds;
		// With width 800, height 480 and bounds 400 by 200, the resting point is (200, 580):
		// centred horizontally and wholly above the top edge. bounds must already be sized, since
		// it is read only here.
		this.positionX = (width - bounds.width) * .5f;
		this.positionY = height + bounds.height * .5f;
		delegate.setPosition(positionX, positionY);
	}

	@Override
	public void dispose() {
		delegate.dispose();
		inputListener.dispose();
		hiddenSignal.cancel();
	}

	// Only the subclasses' versions are usable
	public void reset() {
		throw null;
	}

	public void hide() {
		hiddenSignal.complete(true);
		GameRules.input.setInputProcessor(hideAction);
		// The back key stays caught after hiding only if the last show was interactive.
		GameRules.input.setCatchKey(Keys.BACK, interactive);
		ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
		TextUtil.moveTo(fadeTween.animate(delegate, duration), positionX, positionY, changeables);
	}

	public void show(boolean interactive) {
		// Centre target; for the sizes above, (200, 140).
		float x = (width - delegate.bounds.width) * .5f;
		float y = (height - delegate.bounds.height) * .5f;
		this.interactive = interactive;
		GameRules.input.setInputProcessor(showAction);
		GameRules.input.setCatchKey(Keys.BACK, true);
		// Snaps to the resting point first, so each show starts its slide from above whatever the
		// current position.
		delegate.setPosition(positionX, positionY);
		ChangeableManager changeables = GameSettings.Holder.INSTANCE.changeables;
		changeables.add(fadeTween.animate(delegate, duration).moveTo(x, y).build());
	}

}
