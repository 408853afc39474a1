/*
 * Scales a Sizeable element's width toward a target, changing height by the same step times the
 * height-to-width ratio taken at construction so the shape is kept. It grows while more than one
 * step remains and otherwise snaps to the target size.
 */
package app.changeable.builder;

import app.ui.component.Sizeable;
import app.util.math.MotionMath;

/**
 * Resizes the element to the given width, keeping its aspect ratio.
 *
 * @param <T> element
 */
public class ResizeChangeable<T extends Sizeable> extends ChangeableWrapper<T> {
    public final float targetWidth;

    public final float widthDelta;
    public final float startWidth;
    public final float aspectRatio;

    public ResizeChangeable(final T target, final float duration, final float targetWidth) {
        super(target, duration);
        this.targetWidth = targetWidth;

        this.widthDelta = targetWidth - target.getWidth();
        this.startWidth = target.getWidth();
        // Example: a 100×50 element gives a ratio of 0.5, so a target width of 200 ends at
        // 200×100.
        this.aspectRatio = target.getHeight() / startWidth;
    }

    @Override
    public boolean update(final float delta) {
        float currentWidth = target.getWidth();

        final float speed = MotionMath.speed(startWidth - currentWidth, widthDelta, duration);
        final float widthTranslation = speed * delta;

        if (Math.abs(targetWidth - target.getWidth()) > Math.abs(widthTranslation) && widthDelta != 0) {
            target.grow(widthTranslation, widthTranslation * aspectRatio);
            return false;
        }

        finish();
        return true;
    }

    @Override
    public void finish() {
        target.setSize(targetWidth, targetWidth * aspectRatio);
    }
}
