/*
 * Registry of callbacks keyed by id. listen replaces any callback under the same id, complete
 * passes the item to each stored callback in the HashMap's unspecified order, and cancel drops
 * them all.
 */
package app.cache.registry;

import app.ui.callback.Callback;
import app.ui.callback.CallbackRegistry;

import java.util.HashMap;
import java.util.Map;

public class ListenerMap<T> implements CallbackRegistry<T>
{
	public Map<String, Callback<T>> listeners = new HashMap<>();

	@Override
	public void complete(T item)
	{
		for (Callback<T> listener: listeners.values()) { listener.accept(item); }
	}

	@Override
	public void remove(String key) { listeners.remove(key); }

	@Override
	public void cancel() { listeners.clear(); }

	@Override
	public void listen(String callbackId, Callback<T> listener) { listeners.put(callbackId, listener); }
}
