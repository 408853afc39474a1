package engine.assets;

/**
 * The platform host as the core code sees it (GameScreen2.assets); the Android launcher implements it
 * and owns the ads.
 */
public interface AssetStore {
}
