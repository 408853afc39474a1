/*
 * UI element that updates, draws, positions, sizes and disposes itself, holds child actors and
 * reports a z-index.
 */
package app.ui.actor;

import app.core.render.Drawable;
import app.core.render.Updatable;
import app.ui.component.Positionable;
import app.ui.component.Sizeable;
import com.badlogic.gdx.utils.Disposable;

public interface Actor extends Updatable, Drawable, Positionable, Sizeable, Disposable {

    void addChild(Actor actor);

    int getZIndex();

}
