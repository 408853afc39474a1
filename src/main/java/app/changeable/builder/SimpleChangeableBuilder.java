/*
 * Builds a single changeable for one element. animate sets the element and duration, one call to
 * alpha, moveTo, resize or rotate creates the matching changeable, and build returns it and resets
 * the builder. Unlike ChangeableBuilder it does no instanceof check, so an element of the wrong
 * type fails with a ClassCastException at the cast.
 */
package app.changeable.builder;

import com.badlogic.gdx.math.Vector2;
import engine.scene.action.ActionBuilder;
import engine.scene.action.Changeable;
import app.ui.component.Identifiable;
import app.ui.component.Positionable;
import app.ui.component.Rotatable;
import app.ui.component.Sizeable;
import app.ui.component.Transparent;

/**
 * Builds a changeable with a single change of one element.
 */
public class SimpleChangeableBuilder implements ActionBuilder {
    public float duration;
    public Identifiable element;

    public Changeable changeable;

    public SimpleChangeableBuilder() {
        animate(null, 0);
    }

    @Override
    public <T extends Identifiable> ActionBuilder animate(final T element, final float duration) {
        this.changeable = null;
        this.element = element;
        this.duration = duration;
        return this;
    }

    @Override
    public ActionBuilder alpha(final float alpha) {
        ensureNotBuilt();
        changeable = new FadeChangeable<>((Transparent) element, duration, alpha);
        return this;
    }

    @Override
    public ActionBuilder moveTo(final Vector2 targetPoint) {
        moveTo(targetPoint.x, targetPoint.y);
        return this;
    }

    @Override
    public ActionBuilder moveTo(final float x, final float y) {
        ensureNotBuilt();
        changeable = new MoveChangeable<>((Positionable) element, duration, x, y);
        return this;
    }

    @Override
    public ActionBuilder resize(final float size) {
        ensureNotBuilt();
        changeable = new ResizeChangeable<>((Sizeable) element, duration, size);
        return this;
    }

    @Override
    public ActionBuilder rotate(final float rotation) {
        ensureNotBuilt();
        changeable = new RotateChangeable<>((Rotatable) element, duration, rotation);
        return this;
    }

    /**
     * Guards every change method, so a second change before build throws instead of replacing the
     * first.
     */
    public final void ensureNotBuilt() {
        if (changeable != null) {
            throw new IllegalStateException("To make multi changeable use MultiChangeableBuilder");
        }
    }

    @Override
    public Changeable build() {
        final Changeable changeable = this.changeable;
        if (changeable == null) {
            throw new IllegalStateException("Changeable is not built yet!");
        }

        // Resetting after taking the local copy makes the builder reusable. A second build without
        // new calls throws because the field is null again.
        animate(null, 0);
        return changeable;
    }
}
