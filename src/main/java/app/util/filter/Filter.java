/*
 * Decides whether a value of type T is accepted.
 */
package app.util.filter;

public interface Filter<T> {

    boolean accepts(T value);

}
