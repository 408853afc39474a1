package app.core.render;

/**
 * Declares no methods, so it has no behaviour of its own.
 */
public interface TriFunction<A, B, R> {
}
