/*
 * Collects several timed changes of one element into a single CompositeChangeable. animate picks
 * the element and duration and drops any changes not yet built. Each of alpha, moveTo, resize and
 * rotate checks the element's interface, wraps the change in its own changeable and appends it
 * through addChangeable. build hands out the composite and resets the builder so it can be reused.
 * The composite finishes every part as soon as any one part finishes.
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
 * Builds a changeable that combines several changes of the same element.
 */
public class ChangeableBuilder implements ActionBuilder {
    public float duration;
    public Identifiable element;

    public CompositeChangeable<Changeable> changeable;

    /**
     * Starts with no element, zero duration and no changeable, which is the same state build
     * leaves behind.
     */
    public ChangeableBuilder() {
        animate(null, 0);
    }

    @Override
    public <T extends Identifiable> ActionBuilder animate(final T element, final float duration) {
        // Clearing here means calling animate again discards changes gathered for the previous
        // element.
        this.changeable = null;
        this.element = element;
        this.duration = duration;
        return this;
    }

    @Override
    public ActionBuilder alpha(final float alpha) {
        // A null element also fails this instanceof test, so calling a change before animate
        // throws here rather than later.
        if (!(element instanceof Transparent)) {
            throw new IllegalArgumentException("Given element is not Fadable");
        }

        final FadeChangeable<Transparent> fadeAndWait = new FadeChangeable<>((Transparent) element, duration, alpha);
        addChangeable(fadeAndWait);
        return this;
    }

    @Override
    public ActionBuilder moveTo(final Vector2 targetPoint) {
        moveTo(targetPoint.x, targetPoint.y);
        return this;
    }

    @Override
    public ActionBuilder moveTo(final float x, final float y) {
        if (!(element instanceof Positionable)) {
            throw new IllegalArgumentException("Given element is not Positionable");
        }

        final MoveChangeable<Positionable> moveAndWait = new MoveChangeable<>((Positionable) element, duration, x, y);
        addChangeable(moveAndWait);
        return this;
    }

    @Override
    public ActionBuilder resize(final float width) {
        if (!(element instanceof Sizeable)) {
            throw new IllegalArgumentException("Given element is not Resizeable");
        }

        final ResizeChangeable<Sizeable> resizeAndWait = new ResizeChangeable<>((Sizeable) element, duration, width);
        addChangeable(resizeAndWait);
        return this;
    }

    @Override
    public ActionBuilder rotate(final float rotation) {
        if (!(element instanceof Rotatable)) {
            throw new IllegalArgumentException("Given element is not Rotatable");
        }

        final RotateChangeable<Rotatable> rotateAndWait = new RotateChangeable<>((Rotatable) element, duration, rotation);
        addChangeable(rotateAndWait);
        return this;
    }

    /**
     * The first change creates the composite. Each later one must match the id of the first
     * command, so moving element A and then fading element B throws and leaves the composite as it
     * was. The argument is cast to ChangeableWrapper for this check.
     */
    public final void addChangeable(final Changeable builder) {
        if (changeable == null) {
            this.changeable = new CompositeChangeable<>(builder);
        } else {
            final String id = this.changeable.commands.first().getId();
            if (!((ChangeableWrapper) builder).matches(id)) {
                throw new IllegalArgumentException("All Changeables should contain the same element");
            }
            this.changeable.commands.add(builder);
        }
    }

    @Override
    public Changeable build() {
        // The composite is held locally before animate clears the field, so the caller gets it
        // while the builder starts empty for the next build.
        final CompositeChangeable<Changeable> changeable = this.changeable;
        if (changeable == null) {
            throw new IllegalStateException("Changeable is not built yet!");
        }

        animate(null, 0);
        return changeable;
    }
}
