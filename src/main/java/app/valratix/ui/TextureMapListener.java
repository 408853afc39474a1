/*
 * Receives a loaded texture map and merges a copy of it into GameAssets.textures.
 */
package app.valratix.ui;

import com.badlogic.gdx.graphics.Texture;
import app.cards.GameRules;
import app.ui.callback.Callback;

import java.util.Map;

public class TextureMapListener implements Callback {
  
  public final GameAssets screen;
  
  public TextureMapListener(GameAssets screen) {
    this.screen = screen;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void accept(Object data) {
    // screen.textures must already hold a map, and putAll overwrites any keys that are already
    // present.
    Map<String, Texture> results = GameRules.copyMap((Map) data);
    screen.textures.putAll(results);
  }
}
