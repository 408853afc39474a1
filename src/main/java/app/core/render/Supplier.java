/*
 * Returns a value of type T from a call with no arguments.
 */
package app.core.render;

public interface Supplier<T> {

    T get();

}
