/*
 * Abstract actor base whose id is drawn once per instance from the shared settings' id source when
 * it is constructed.
 */
package app.actor.base;

import app.service.GameSettings;
import app.ui.actor.Actor;

public abstract class IdentifiedElement implements Actor
{
	public final String id;

	public IdentifiedElement()
	{
		GameSettings settings = GameSettings.Holder.INSTANCE;
		id = settings.ids.nextId();
	}

	@Override public String getId() { return id; }
	@Override public int getZIndex() { return 0; }
	/**
	 * A null argument returns false, since String.equals rejects null.
	 */
	@Override public boolean matches(String id) { return this.id.equals(id); }
}
