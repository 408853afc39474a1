package app.ui.dialog;

import app.cache.registry.ListenerMap;
import engine.scene.action.ActionBuilder;
import app.ui.callback.CallbackRegistry;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.ui.table.ActorTable;
import app.actor.wrapper.ElementDelegate;
import app.util.view.TaskUtil;
import c.b.a.g;
import c.b.a.h;
import c.b.a.l.a.u;
import c.b.a.o.o;
import c.b.a.o.q;
import common.util.motion.tween.TextUtil;
import shared.core.common.GameRules;

public class BaseDialog extends ElementDelegate<ActorTable> {

	public final h hideAction;
	public final h showAction;
	public final CallbackRegistry<Boolean> hiddenSignal;
	public final float width;
	public final float height;
	public final ActionBuilder fadeTween;
	// Resting position used while the dialog is hidden
	public float positionX;
	public float positionY;
	public float duration;
	public boolean interactive;
	public final c.b.a.q.a.h inputListener;

	public class TapDismissListener extends c.b.a.n.a_2.b_2 {

		@Override
		public boolean tap(float x, float y, int count, int button) {
			q point = TaskUtil.unproject(inputListener.b_4.a, x, y);
			// Point is unprojected into stage coordinates first; a tap outside the table bounds
			// dismisses the dialog and consumes the event.
			if (!BaseDialog.this.delegate.bounds.contains(point.b, point.c_4)) {
				BaseDialog.this.hide();
				return true;
			}
			return false;
		}

	}

	public class BackKeyListener extends c.b.a.q.a.h {

		@Override
		public boolean keyUp(int keycode) {
			// 4 is the back key
			if (keycode == 4)
				BaseDialog.this.hide();
			return super.keyUp(keycode);
		}

	}

	public BaseDialog(ActorTable table, h hideAction, float width, float height) {
		super(table);
		this.hideAction = hideAction;
		this.width = width;
		this.height = height;
		this.inputListener = new BackKeyListener();
		this.hiddenSignal = new ListenerMap<Boolean>();
		this.fadeTween = GameRules.newActionBuilder(false);
		this.showAction = new g(new c.b.a.n.a_2(
				new TapDismissListener()), inputListener);
		TaskUtil.fitStage(inputListener, width, height);
		this.duration = 0.6f;
		// Reads the table bounds, so the table must already be sized before the dialog is built.
		o bounds = delegate.bounds;
		this.positionX = (width - bounds.width) * .5f;
		// Hidden resting spot sits above the top edge, horizontally centred: width 800, bounds
		// width 400 gives x 200.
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
		((u) GameRules.input).s(hideAction);
		((u) GameRules.input).r(4, interactive);
		ChangeableManager changeables = GameSettings.InstanceHolder.instance.changeables;
		TextUtil.animateTo(fadeTween.create(delegate, duration), positionX, positionY, changeables);
	}

	public void show(boolean interactive) {
		// Target position centres the table: height 600, bounds height 200 gives y 200.
		float x = (width - delegate.bounds.width) * .5f;
		float y = (height - delegate.bounds.height) * .5f;
		this.interactive = interactive;
		((u) GameRules.input).s(showAction);
		((u) GameRules.input).r(4, true);
		// Every show starts from the hidden resting spot, so the slide always runs the same path.
		delegate.setPosition(positionX, positionY);
		ChangeableManager changeables = GameSettings.InstanceHolder.instance.changeables;
		changeables.add(fadeTween.create(delegate, duration).to(x, y).build());
	}

}
