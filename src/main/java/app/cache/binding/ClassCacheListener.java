/*
 * Callback that switches a ClassCache's current cache to the one for each received class,
 * disposing the previous current cache when the two differ.
 */
package app.cache.binding;

import app.ui.callback.Callback;
import app.ui.lifecycle.Resettable;

public class ClassCacheListener implements Callback<Class<?>>
{
	public final ClassCache cache;

	public ClassCacheListener(ClassCache cache)
	{
		this.cache = cache;
	}

	@Override
	public void accept(Class<?> request)
	{
		ClassCache classCache = cache;
		Resettable cacheFor = classCache.cacheFor(request);
		// This is a reference comparison, so the fallback that returns current itself causes no
		// switch.
		if (cacheFor != classCache.current)
		{
			classCache.current.dispose();
			classCache.current = cacheFor;
		}
	}
}
