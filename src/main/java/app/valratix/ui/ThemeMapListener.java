package app.valratix.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import app.cards.GameRules;
import app.ui.callback.Callback;

import java.util.Map;

/**
 * Moves a finished card theme load into the screen's themed texture map, under the name of the
 * theme's folder.
 */
public class ThemeMapListener implements Callback {

  public final GameAssets screen;
  public final FileHandle theme;

  public ThemeMapListener(GameAssets screen, FileHandle theme) {
    this.screen = screen;
    this.theme = theme;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void accept(Object data) {
    Map<String, Texture> results = GameRules.copyMap((Map) data);
    // Keyed by the folder name alone, as cardTheme stores it; loading the same theme again
    // replaces its entry.
    screen.themedTextures.put(theme.name(), results);
  }
}
