/*
 * Forwards each of its Actor methods to a wrapped actor, so subclasses can override single calls
 * while the rest pass through unchanged. The offset wrapper, for example, overrides only update.
 */
package app.actor.wrapper;

import app.ui.actor.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;

public class ElementDelegate<T extends Actor> implements Actor
{
	/**
	 * The field is public and not final, so the wrapped actor can be swapped; getId and matches
	 * then report the new actor's identity.
	 */
	public T delegate;

	public ElementDelegate(T delegate) { this.delegate = delegate; }

	@Override public void update(float deltaTime) { delegate.update(deltaTime); }
	@Override public void dispose() { delegate.dispose(); }
	@Override public void draw(Batch batch) { delegate.draw(batch); }
	@Override public String getId() { return delegate.getId(); }
	@Override public void addChild(Actor child) { delegate.addChild(child); }
	@Override public float getHeight() { return delegate.getHeight(); }
	@Override public float getWidth() { return delegate.getWidth(); }
	@Override public float getX() { return delegate.getX(); }
	@Override public float getY() { return delegate.getY(); }
	@Override public int getZIndex() { return delegate.getZIndex(); }
	@Override public void grow(float deltaX, float deltaY) { delegate.grow(deltaX, deltaY); }
	@Override public boolean matches(String id) { return delegate.matches(id); }
	@Override public void setPosition(float x, float y) { delegate.setPosition(x, y); }
	@Override public void setSize(float width, float height) { delegate.setSize(width, height); }
	@Override public void translate(float dX, float dY) { delegate.translate(dX, dY); }
}
