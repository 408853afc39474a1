/*
 * Holds one Resettable cache per class, created lazily by a subclass, and forwards update and draw
 * to whichever cache is current. cacheFor resets and returns the cache for a class. Dispose
 * disposes every stored cache, then calls the subclass release, then empties the map.
 */
package app.cache.binding;

import com.badlogic.gdx.utils.Disposable;
import app.core.render.Drawable;
import app.core.render.Updatable;
import app.ui.lifecycle.Resettable;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ClassCache implements Updatable, Drawable, Disposable
{
	public Map<String, Resettable> cachesByName = new HashMap<>();
	/**
	 * Must be set before update or draw is called, because both use it without a null check; it
	 * need not be one of the stored caches.
	 */
	public Resettable              current;

	public abstract <T> Resettable createCache(Class<T> forClass);
	@Override public void update(float deltaTime) { current.update(deltaTime); }
	@Override public final void dispose()
	{
		Iterator<Resettable> iterator = cachesByName.values().iterator();
		for (; iterator.hasNext(); ) { iterator.next().dispose(); }
		release();
		cachesByName.clear();
	}

	@Override public void draw(Batch batch) { current.draw(batch); }

	public abstract void release();

	// Caches are keyed by the simple class name; falls back to the current cache when none can be created
	public <T> Resettable cacheFor(Class<T> forClass)
	{
		// Keys are simple names, so two classes with the same simple name in different packages
		// share one cache.
		String key = forClass.getSimpleName();
		Resettable cache = cachesByName.get(key);
		if (cache == null)
		{
			cache = createCache(forClass);
			// Nothing is stored on a null result, so the next request for that class tries
			// createCache again.
			if (cache == null) { return current; }
			cachesByName.put(key, cache);
		}
		cache.reset();
		return cache;
	}
}
