package app.ui.text;

import app.service.GameSettings;
import app.ui.actor.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

/**
 * Multi-line help text: a scene2d text area that is also a project actor, so tables can hold and
 * move it. It is drawn fully opaque and holds no children.
 */
public class HelpTextArea extends TextArea implements Actor
{
	public final String id;

	public HelpTextArea(String text, TextFieldStyle style)
	{
		super(text, style);
		GameSettings settings = GameSettings.Holder.INSTANCE;
		// Each instance takes a fresh id from the shared generator, and matches compares against
		// that id.
		id = settings.ids.nextId();
	}

	@Override public void update(float deltaTime) { }
	@Override public void dispose() { }
	@Override public void draw(Batch batch) { draw(batch, 1f); }
	@Override public String getId() { return id; }
	@Override public void addChild(Actor child) { }
	/**
	 * The size changes by the given deltas, so negative deltas shrink it.
	 */
	@Override public void grow(float deltaX, float deltaY) { setSize(getWidth() + deltaX, getHeight() + deltaY); }
	@Override public boolean matches(String id) { return this.id.equals(id); }
	/**
	 * moveBy shifts the position relative to where the area is now.
	 */
	@Override public void translate(float dX, float dY) { moveBy(dX, dY); }
}
