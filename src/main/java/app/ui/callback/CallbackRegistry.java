package app.ui.callback;

/**
 * Holds callbacks by key; complete delivers a value, fail drops the callback under a key.
 */
public interface CallbackRegistry<T> {

    void complete(T value);

    void fail(String key);

    void cancel();

    void listen(String key, Callback<T> callback);

}
