package app.ui.table;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import app.actor.text.TextElement;
import app.ui.sprite.SpriteWidget;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valratix.game.GameHarness;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drawing the game's own elements: a table draws its children by z-index, and a text element
 * leaves a shared font as it found it.
 */
public class DrawingTest {

  @BeforeClass
  public static void boot() {
    // Elements draw their ids from the running game.
    GameHarness.start();
  }

  @Test
  public void aTableDrawsItsChildrenFromTheLowestZIndexUp() {
    List<Integer> drawn = new ArrayList<>();
    ActorTable table = new ActorTable();
    // Added out of order, so the drawing order has to come from the z-index and not from the order
    // they were added.
    for (int z : new int[] {16, -20, 1}) {
      table.addChild(new SpriteWidget() {
        @Override public int getZIndex() { return z; }
        @Override public void draw(Batch batch) { drawn.add(z); }
      });
    }
    // The mock batch renders nothing; each child only records its z-index.
    table.draw(mock(Batch.class));
    assertEquals(List.of(-20, 1, 16), drawn);
  }

  @Test
  public void aTextElementDrawnInItsColourLeavesTheSharedFontsColour() {
    BitmapFont font = new BitmapFont();
    TextElement label = new TextElement("Won: 1", font);
    // Red at half alpha must not leak into the font, which stays at its default white.
    label.color.set(Color.RED);
    label.setAlpha(0.5f);
    label.draw(mock(Batch.class));
    assertEquals(Color.WHITE, font.getColor());
  }
}
