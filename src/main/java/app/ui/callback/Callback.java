/*
 * Receives a single value of type T through accept.
 */
package app.ui.callback;

public interface Callback<T> {

    void accept(T value);

}
