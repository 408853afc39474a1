package app.core.render;

/**
 * Builds a result from two values.
 */
public interface TriFunction<A, B, R> {

    R apply(A a, B b);

}
