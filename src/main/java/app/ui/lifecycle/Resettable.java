package app.ui.lifecycle;

import app.core.render.Drawable;
import app.core.render.Updatable;
import c.b.a.r.h;

/**
 * Something that is updated and drawn each frame and can be reset.
 */
public interface Resettable extends Updatable, Drawable, h {

    void reset();

}
