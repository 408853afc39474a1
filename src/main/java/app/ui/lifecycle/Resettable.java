/*
 * Updatable, drawable and disposable object that also offers a reset operation.
 */
package app.ui.lifecycle;

import app.core.render.Drawable;
import app.core.render.Updatable;
import com.badlogic.gdx.utils.Disposable;

public interface Resettable extends Updatable, Drawable, Disposable {

    void reset();

}
