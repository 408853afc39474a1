/*
 * Measures the width and height of text in one font with a libGDX GlyphLayout and caches both
 * values per string. A cache miss in either getter measures the string and fills both caches, so
 * the other dimension is then served from the cache.
 */
package app.ui.text;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.HashMap;
import java.util.Map;

public class TextMetrics {

    public final BitmapFont font;
    public final GlyphLayout layout;

    public final Map<String, Float> widths;
    public final Map<String, Float> heights;

    public TextMetrics(BitmapFont font) {
        this.font = font;
        this.layout = new GlyphLayout();
        this.widths = new HashMap<>();
        this.heights = new HashMap<>();
    }

    public float getHeight(String text) {
        var range = heights.get(text);
        if (range == null) {
            measure(text);
            range = layout.height;
        }

        return range;
    }

    public float getWidth(String text) {
        var range = widths.get(text);
        if (range == null) {
            measure(text);
            range = layout.width;
        }

        return range;
    }

    /**
     * The single shared layout is overwritten on each call, so its width and height describe only
     * the most recently measured text.
     */
    public final void measure(String text) {
        layout.setText(font, text);

        widths.put(text, layout.width);
        heights.put(text, layout.height);
    }

}
