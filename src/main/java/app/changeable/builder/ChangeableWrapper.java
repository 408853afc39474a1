package app.changeable.builder;

import engine.scene.action.Changeable;
import app.ui.component.Identifiable;

/**
 * Base for changeables that change a single element over a given duration.
 *
 * @param <T> element
 */
public abstract class ChangeableWrapper<T extends Identifiable> implements Changeable<T> {
    /**
     * Identity calls delegate to this element, so a wrapper is matched by the element it changes,
     * not by the kind of change.
     */
    public final T target;
    public final float duration;

    /**
     * Duration is kept as given; subclasses pass it to MotionMath.speed along with progress so
     * far.
     */
    public ChangeableWrapper(final T target, final float duration) {
        this.target = target;
        this.duration = duration;
    }

    @Override
    public String getId() {
        return target.getId();
    }

    @Override
    public boolean matches(final String id) {
        return target.matches(id);
    }
}
