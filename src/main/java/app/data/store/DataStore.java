package app.data.store;

import c.b.a.r.h;

import java.util.Map;

/**
 * A disposable store of values keyed by string, with a readiness flag.
 */
public interface DataStore<T> extends h {

    boolean isReady();

    int size();

    Map<String, T> getValues();

}
