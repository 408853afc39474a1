package engine.assets;

/**
 * The platform host as the core code sees it (GameAssets.assets); the Android launcher
 * implements it and owns the ads.
 */
public interface AssetStore {
}
