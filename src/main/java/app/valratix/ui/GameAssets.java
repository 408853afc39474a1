/*
 * Acts as the application-wide ClassCache, which owns the SpriteBatch and camera, draws the
 * backdrop and current screen, and builds screens on request. createCache maps a class to a new
 * LoadingScreen, MainMenuScreen or GameScreen. The loading screen receives a supplier that, when
 * called, starts the texture, sound and card-theme loaders and pairs each one with a listener for
 * its results. release disposes the textures, backdrop and batch, then posts a pending timer entry
 * under EVENT_SOURCE.
 */
package app.valratix.ui;

import app.game.screen.GameScreen;
import app.game.screen.LoadingScreen;
import app.game.screen.MainMenuScreen;
import app.game.layout.PositionTable;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import app.cards.GameRules;
import data.json.AssetIndex;
import data.json.Preferences;
import engine.assets.AssetStore;
import app.cache.binding.ClassCache;
import app.cache.loader.ResourceLoader;
import app.ui.callback.Callback;
import app.ui.lifecycle.Resettable;
import app.core.render.Supplier;
import app.service.GameSettings;
import app.util.task.TaskUtil;
import com.cardgame.engine.core.util.tuple.Pair;

import java.util.Map;

/** Singleton that draws the backdrop and the current screen, and builds the screens by class. */
public class GameAssets extends ClassCache {

  public static final GameAssets INSTANCE = new GameAssets();
  /**
   * One id, taken when the class loads, serves as the source of the pending "state-changed" entry
   * that release posts.
   */
  public static final String
      EVENT_SOURCE = GameSettings.Holder.INSTANCE.ids.nextId();
  
  public final Batch batch;
  public final OrthographicCamera camera;
  public AssetStore assets;
  public Map<String, Texture> textures;
  public Map<String, Map<String, Texture>> themedTextures;
  public Preferences savedState;
  public Sprite backdrop;
  public String cardTheme;

  public GameAssets() {
    this.batch = new SpriteBatch();
    float width;
    // The view is scaleFactor wide and 1000 high and centred so that world (0,0) is its
    // bottom-left corner.
    this.camera = new OrthographicCamera(width = PositionTable.scaleFactor, 1000.0f);
    this.camera.position.set(width * 0.5f, 500.0f, 0f);
    camera.update();
  }

  @Override
  public void draw(Batch batch) {
    // Draws with its own batch and ignores the parameter. The projection is set every frame, and
    // the backdrop is drawn first so the screen appears over it.
    this.batch.begin();
    this.batch.setProjectionMatrix(camera.combined);
    backdrop.draw(this.batch);
    current.draw(this.batch);
    this.batch.end();
  }

  @Override
  public void release() {
    // Textures are disposed before their maps are dropped. textures, themedTextures and backdrop
    // must all be set here, or this throws NullPointerException.
    textures.values().forEach(Texture::dispose);
    themedTextures.values().forEach(map -> map.values().forEach(Texture::dispose));
    this.textures = null;
    this.themedTextures = null;
    this.savedState = null;
    backdrop.getTexture().dispose();
    batch.dispose();
    // Last, once everything is released, the outer screen switch listener is removed.
    GameSettings.Holder.INSTANCE.timers.addPending("state-changed", EVENT_SOURCE);
  }
  
  @Override
  public <T> Resettable createCache(Class<T> cls) {
    // Matches by simple name, so any class with the same simple name gets the same screen; unknown
    // classes yield null.
    String name = cls.getSimpleName();
    if (name.equals(LoadingScreen.class.getSimpleName()))
      return new LoadingScreen(new Supplier() {
        @Override
        public Object get() {
          return startLoading();
        }
      });
    if (name.equals(MainMenuScreen.class.getSimpleName()))
      return new MainMenuScreen();
    if (name.equals(GameScreen.class.getSimpleName()))
      return new GameScreen();
    return null;
  }
  
  /** Starts loading the textures, sounds and card themes, each paired with the listener that stores the result. */
  private Array<Pair<ResourceLoader<?>, Callback>> startLoading() {
    Files.FileType type = Files.FileType.Internal;
    Array<Pair<ResourceLoader<?>, Callback>>
        builder = new Array<>();
    final ResourceLoader textureLoader = new ResourceLoader<>(Texture.class);
    final ResourceLoader soundLoader = new ResourceLoader<>(Sound.class);
    // Besides the listed assets, queues the shared face entries plus an active and an inactive
    // entry for each folder under ui/faces/bot_faces.
    AssetIndex index = GameRules.loadIndex("configs/assets/assets.json");
    index.add("ui/faces/active");
    index.add("ui/faces/inactive");
    for (FileHandle bot : GameRules.files.internal("ui/faces/bot_faces").list()) {
      index.add(TaskUtil.format("%s/%s", bot.path(), "active"));
      index.add(TaskUtil.format("%s/%s", bot.path(), "inactive"));
    }
    textureLoader.startLoading(GameRules.resolvePaths(index));
    soundLoader.startLoading(GameRules.resolvePaths(GameRules.loadIndex("configs/audio/sounds.json")));
    TextureMapListener textureMapListener = new TextureMapListener(GameAssets.this);
    Pair<ResourceLoader<?>, Callback> textureEntry = new Pair<>(textureLoader, textureMapListener);
    SoundMapListener soundMapListener = new SoundMapListener();
    Pair<ResourceLoader<?>, Callback> soundEntry = new Pair<>(soundLoader, soundMapListener);
    // The result lists textures first, then sounds, then one entry per card theme folder in
    // listing order.
    builder.add(textureEntry, soundEntry);
    for (FileHandle theme : GameRules.files.internal("ui/card_themes").list()) {
      AssetIndex themeAssets = new AssetIndex();
      // Each file in a theme folder loads as a texture, and each theme gets its own loader and
      // listener.
      for (FileHandle file : theme.list())
        themeAssets.add(file.path());
      final ResourceLoader themeLoader = new ResourceLoader<>(Texture.class);
      themeLoader.startLoading(themeAssets);
      ThemeMapListener themeMapListener = new ThemeMapListener(GameAssets.this, theme);
      builder.add(new Pair<>(themeLoader, themeMapListener));
    }
    return builder;
  }

}
