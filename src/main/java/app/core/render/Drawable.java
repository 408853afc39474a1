/*
 * Draws itself into a libGDX Batch supplied by the caller.
 */
package app.core.render;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Drawable {

    void draw(Batch batch);

}
