/*
 * Wrapper that, on each update, places its delegate at the anchor's position plus offsetX and
 * offsetY, after running the delegate's own update; the offsets start at zero.
 */
package app.actor.wrapper;

import app.ui.actor.Actor;

public class OffsetElement<T extends Actor, P extends Actor> extends ElementDelegate
{
	public final P anchor;
	public float offsetX, offsetY;

	public OffsetElement(T delegate, P anchor)
	{
		super(delegate);
		this.anchor = anchor;
		offsetX = offsetY = 0f;
	}

	// keeps the delegate at a fixed offset from the anchor
	@Override
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		float x = anchor.getX(), y = anchor.getY();
		delegate.setPosition(x + offsetX, y + offsetY);
	}
}
