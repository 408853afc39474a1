/*
 * Disposable source of string-keyed values that reports readiness and integer progress.
 */
package app.data.store;

import com.badlogic.gdx.utils.Disposable;

import java.util.Map;

public interface DataStore<T> extends Disposable {

    boolean isReady();

    int getProgress();

    Map<String, T> getValues();

}
