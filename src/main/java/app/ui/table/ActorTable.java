/*
 * Lays out actors as children of a rectangle, storing each child's offset from the rectangle's (x,
 * y) corner. childrenById serves lookup, update, dispose and layout, while childrenByZ orders
 * drawing. setPosition and translate reposition every child from its offset, but grow and setSize
 * change only the rectangle.
 */
package app.ui.table;

import app.ui.actor.Actor;
import app.actor.base.IdentifiedElement;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ActorTable extends IdentifiedElement {

	public static class ChildEntry {
		public float offsetX;
		public float offsetY;
		public Actor actor;

		public ChildEntry(Actor actor, float offsetX, float offsetY) {
			this.actor = actor;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		/**
		 * Entries are equal when their actors share an id, matching the key of childrenById;
		 * offsets are ignored.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj instanceof ChildEntry) {
				String id = actor.getId();
				return id.equals(((ChildEntry) obj).actor.getId());
			}
			return false;
		}

		@Override
		public int hashCode() {
			return actor.getId().hashCode();
		}
	}

	public final Rectangle bounds;
	public final Map<String, ChildEntry> childrenById;
	/**
	 * Children grouped by z-index, drawn from the lowest z-index up.
	 */
	public final Map<Integer, Array<ChildEntry>> childrenByZ;

	public ActorTable() {
		this.bounds = new Rectangle();
		this.childrenById = new HashMap<String, ChildEntry>();
		this.childrenByZ = new TreeMap<Integer, Array<ChildEntry>>();
	}

	@Override
	public void update(float dt) {
		// HashMap iteration, so children update in no defined order.
		for (ChildEntry entry : childrenById.values())
			entry.actor.update(dt);
	}

	@Override
	public void dispose() {
		for (ChildEntry entry : childrenById.values())
			entry.actor.dispose();
		childrenById.clear();
		childrenByZ.clear();
	}

	@Override
	public void draw(Batch batch) {
		// TreeMap iterates keys in ascending order, and children sharing a z-index draw in
		// insertion order.
		for (Array<ChildEntry> entries : childrenByZ.values())
			for (ChildEntry entry : entries)
				entry.actor.draw(batch);
	}

	@Override
	public void addChild(Actor actor) {
		// Offset is the actor's current position relative to bounds: an actor at (120, 80) in a
		// table at (100, 50) gets (20, 30).
		ChildEntry entry = new ChildEntry(actor, actor.getX() - bounds.x,
				actor.getY() - bounds.y);
		// A repeated id replaces the map entry, but the z list below gains another entry, so both
		// stay drawn.
		childrenById.put(actor.getId(), entry);
		int zIndex = entry.actor.getZIndex();
		if (!childrenByZ.containsKey(zIndex))
			childrenByZ.put(zIndex, new Array<ChildEntry>());
		childrenByZ.get(zIndex).add(entry);
	}

	public Actor getChild(String id) {
		// An unknown id leaves entry null and fails on entry.actor, whereas setChildPosition
		// throws IllegalArgumentException.
		ChildEntry entry = childrenById.get(id);
		return entry.actor;
	}

	public Array<Actor> getChildren() {
		// A fresh Array on each call, so changing it does not alter the table.
		Array<Actor> children = new Array<Actor>();
		for (ChildEntry entry : childrenById.values())
			children.add(entry.actor);
		return children;
	}

	public void setChildPosition(String id, float offsetX, float offsetY) {
		ChildEntry entry = childrenById.get(id);
		if (entry == null)
			throw new IllegalArgumentException(String.format("No child with id %s in the table", id));
		// Only records the offset; the actor moves at the next layoutChildren, setPosition or
		// translate.
		entry.offsetX = offsetX;
		entry.offsetY = offsetY;
	}

	public final void layoutChildren() {
		float x = bounds.x;
		float y = bounds.y;
		for (ChildEntry entry : childrenById.values())
			entry.actor.setPosition(entry.offsetX + x, entry.offsetY + y);
	}

	@Override
	public float getHeight() {
		return bounds.height;
	}

	@Override
	public float getWidth() {
		return bounds.width;
	}

	@Override
	public float getX() {
		return bounds.x;
	}

	@Override
	public float getY() {
		return bounds.y;
	}

	@Override
	public void grow(float addWidth, float addHeight) {
		// Children are not laid out again.
		bounds.setSize(bounds.width + addWidth, bounds.height + addHeight);
	}

	@Override
	public void setPosition(float newX, float newY) {
		bounds.setPosition(newX, newY);
		layoutChildren();
	}

	@Override
	public void setSize(float newWidth, float newHeight) {
		bounds.setSize(newWidth, newHeight);
	}

	@Override
	public void translate(float tX, float tY) {
		bounds.setPosition(bounds.x + tX, bounds.y + tY);
		layoutChildren();
	}

}
