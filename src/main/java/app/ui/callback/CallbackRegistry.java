package app.ui.callback;

/**
 * Holds callbacks by key; complete delivers a value, remove drops the callback under a key.
 */
public interface CallbackRegistry<T> {

    void complete(T value);

    void remove(String key);

    void cancel();

    void listen(String key, Callback<T> callback);

}
