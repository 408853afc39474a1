/*
 * Adapts a scene2d Button to the app's Actor interface. It takes an id from the shared settings'
 * id source and keeps its own alpha field, which the Batch-only draw passes on as the parent
 * alpha. Update, dispose and addChild do nothing here, so the button's behaviour stays with
 * scene2d.
 */
package app.actor.button;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import app.service.GameSettings;
import app.ui.actor.Actor;
import app.ui.component.Transparent;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class ScalableButton extends Button implements Actor, Transparent
{
	public final String id;
	public float alpha;

	public ScalableButton(Drawable styles)
	{
		super(styles);
		GameSettings settings = GameSettings.Holder.INSTANCE;
		id = settings.ids.nextId();
		alpha = 1f;
	}

	@Override public void update(float deltaTime) { }
	@Override public void dispose() { }
	/**
	 * The alpha field is passed as scene2d's parentAlpha argument rather than being stored in the
	 * actor's color.
	 */
	@Override public void draw(Batch batch) { draw(batch, alpha); }
	@Override public String getId() { return id; }
	@Override public void addChild(Actor child) { }
	@Override public float getAlpha() { return alpha; }
	@Override public void grow(float deltaX, float deltaY) { setSize(getWidth() + deltaX, getHeight() + deltaY); }
	@Override public boolean matches(String id) { return this.id.equals(id); }
	/**
	 * Adds the delta to alpha without clamping, so repeated calls can move it above 1 or below 0.
	 */
	@Override public void fadeTo(float percent) { alpha += percent; }
	@Override public void setAlpha(float alpha) { this.alpha = alpha; }
	@Override public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// The actor color's alpha is set as well, separately from the alpha field, so hiding and
		// then showing the button restores it fully opaque.
		getColor().a = visible?1f:0f;
	}

	@Override public void translate(float dX, float dY) { moveBy(dX, dY); }
}
