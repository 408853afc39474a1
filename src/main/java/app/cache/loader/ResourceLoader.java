/*
 * Loads every file listed in an AssetIndex, all of one asset type, through its own AssetManager
 * and exposes them as a DataStore. startLoading queues each path once. isReady must then be polled
 * until it returns true, and only after that does getValues return a map from path to loaded
 * asset.
 */
package app.cache.loader;

import data.json.AssetIndex;
import app.data.store.DataStore;
import app.util.TextUtil;
import com.badlogic.gdx.assets.AssetManager;

import java.util.HashMap;
import java.util.Map;

public class ResourceLoader<T> implements DataStore<T>
{
	public final Class<T> type;
	public boolean        loadStarted;
	public AssetIndex     assets;
	public final AssetManager loader;
	public String         prefix;
	public boolean        loadFinished;
	public ResourceLoader(Class<T> type)
	{
		this.type = type;
		loader = new AssetManager();
		loadStarted = false;
		loadFinished = false;
	}

	@Override
	public boolean isReady()
	{
		if (loadFinished) { return true; }
		// advance the loader up to six steps per call
		for (int i = 0; i < 6; i++) { if (loader.update()) { loadFinished = true; break; } }
		return loadFinished;
	}

	@Override
	public void dispose()
	{
		loader.dispose();
	}

	@Override
	public Map<String, T> getValues()
	{
		// Results are also blocked when startLoading was never called, because loadFinished stays
		// false until isReady sees the queue finish.
		if (!loadFinished) { throw new IllegalStateException("You can't get the results before loading is done"); }
		Map<String, T> results = new HashMap<>();
		for (int i = 0; i < assets.getCount(); i++)
		{
			// Keys are built the same way as the paths queued in startLoading, so each lookup
			// names a queued asset.
			String file = prefix + assets.getPath(i);
			results.put(file, loader.get(file, type));
		}
		return results;
	}

	// loading progress in percent
	@Override public int getProgress()
	{
		float progress;
		synchronized (loader)
		{
			// A finished manager reports 100 regardless of what getProgress returns.
			progress = 1f;
			if (!loader.isFinished())
			{
				progress = loader.getProgress();
			}
		}
		// The value is truncated, not rounded; for example, 0.456 becomes 45.
		return (int) (100f * progress);
	}

	public void startLoading(AssetIndex contents)
	{
		// A second call throws, so a loader instance handles only one index.
		if (loadStarted) { throw new IllegalStateException("Loading is already started"); }
		loadStarted = true;
		assets = contents;
		prefix = "";
		for (int i = 0; i < assets.getCount(); i++)
		{
			String path = TextUtil.newBuilder(prefix).append(assets.getPath(i)).toString();
			// Passing null means the asset type's default loader parameters are used.
			synchronized (loader) { loader.load(path, type, null); }
		}
	}
}
