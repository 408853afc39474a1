/*
 * Starts the game and drives it each frame. create copies the libGDX module handles and the screen
 * size into static fields, builds the shared managers on the GameSettings singleton and fills in
 * missing preferences. It then sets up the GameAssets singleton with the host, texture maps, saved
 * board, backdrop and the loading screen. render clears the screen, advances GameSettings and then
 * GameAssets by the frame time, and draws GameAssets. dispose releases both singletons.
 */
package com.valratix.game;

import app.cache.binding.ClassCacheListener;
import app.cards.GameRules;
import app.game.layout.PositionTable;
import app.game.screen.LoadingScreen;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.service.IdGenerator;
import app.service.SoundManager;
import app.service.TimerManager;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.cardgame.engine.core.util.display.ScreenSize;
import data.json.Preferences;
import engine.assets.AssetStore;

import java.util.HashMap;

/**
 * The game: sets up the shared managers and settings, then runs the current screen every frame
 */
public class EuchreGame implements ApplicationListener {

  /**
   * Handed on to GameAssets in create; the desktop launcher passes null here.
   */
  public final AssetStore assets;

  public EuchreGame(AssetStore assets) {
    this.assets = assets;
  }

  @Override
  public void create() {
    // Set before the loading below, which reads files through GameRules.
    GameRules.app = Gdx.app;
    GameRules.graphics = Gdx.graphics;
    GameRules.audio = Gdx.audio;
    GameRules.input = Gdx.input;
    GameRules.files = Gdx.files;
    GameRules.gl = Gdx.gl;
    GameRules.gl20 = Gdx.gl20;
    GameRules.gl30 = Gdx.gl30;
    // Read once here; resize is empty, so these keep the size the window had at start.
    ScreenSize.width = Gdx.graphics.getWidth();
    ScreenSize.height = Gdx.graphics.getHeight();

    // The ids come first: screens, cards and buttons take one when they are built
    GameSettings settings = GameSettings.Holder.INSTANCE;
    settings.ids = new IdGenerator();
    settings.timers = new TimerManager();
    settings.changeables = new ChangeableManager();
    settings.sounds = new SoundManager();
    settings.preferences = GameRules.loadSettings("saves/settings.json");
    // Only keys the saved settings lack get a default, so saved choices are kept.
    if (!settings.preferences.has("sound")) settings.preferences.put("sound", true);
    if (!settings.preferences.has("fastAnimations")) settings.preferences.put("fastAnimations", false);
    // The default theme is the first entry listed under ui/card_themes; the index lookup throws
    // when that folder lists nothing.
    if (!settings.preferences.has("cardsTheme"))
      settings.preferences.put("cardsTheme", GameRules.files.internal("ui/card_themes").list()[0].name());

    GameAssets screen = GameAssets.INSTANCE;
    screen.assets = assets;
    screen.textures = new HashMap<>();
    screen.themedTextures = new HashMap<>();
    Preferences board = GameRules.loadSettings("saves/board_settings.json");
    // A saved board of length zero falls back to the bundled default save.
    screen.savedState = board.length() > 0 ? board
        : GameRules.loadInternalPreferences("configs/game/board_settings_default_save.json");
    screen.backdrop = new Sprite(new Texture(GameRules.files.internal("backdrop.png")));
    screen.backdrop.setSize(PositionTable.scaleFactor, 1000f);
    screen.cardTheme = settings.preferences.getString("cardsTheme");

    // Registered before the first screen is set, so state-changed events from then on reach the
    // listener.
    settings.timers.register("state-changed", GameAssets.EVENT_SOURCE, new ClassCacheListener(screen));
    screen.current = screen.cacheFor(LoadingScreen.class);
  }

  @Override
  public void render() {
    Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    float delta = Gdx.graphics.getDeltaTime();
    // Timers first: a screen switch scheduled last frame happens before the screen updates again
    GameSettings.Holder.INSTANCE.update(delta);
    GameAssets.INSTANCE.update(delta);
    GameAssets.INSTANCE.draw(GameAssets.INSTANCE.batch);
  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override
  public void dispose() {
    // Released in the reverse of the order create set them up.
    GameAssets.INSTANCE.dispose();
    GameSettings.Holder.INSTANCE.dispose();
  }
}
