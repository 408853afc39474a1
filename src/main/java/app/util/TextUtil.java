package app.util;

import app.service.ChangeableManager;
import engine.scene.action.ActionBuilder;

/**
 * Helpers for building text and placing and moving elements.
 */
public class TextUtil {

    /**
     * The builder starts with prefix as its content, and a null prefix throws, as StringBuilder
     * requires.
     */
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * Offset that places something inner wide at factor of the free space of outer, from origin;
     * factor 0.5 centres it.
     */
    public static float centerOffset(float outer, float inner, float factor, float origin) {
        // For example, outer 100, inner 40, factor 0.5 and origin 10 give 10 + 60 * 0.5 = 40.
        return origin + (outer - inner) * factor;
    }

    /**
     * Adds the builder's move to (x, y) to the manager.
     */
    public static void moveTo(ActionBuilder builder, float x, float y, ChangeableManager changeables) {
        changeables.add(builder.moveTo(x, y).build());
    }

}
