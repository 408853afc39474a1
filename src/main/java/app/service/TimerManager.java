package app.service;

import app.cache.registry.ListenerMap;
import app.core.render.Updatable;
import app.ui.callback.Callback;
import app.ui.callback.CallbackRegistry;
import com.cardgame.engine.core.util.tuple.Pair;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Controls the registry and firing of callbacks
 */
public class TimerManager implements Updatable, Disposable {

    /**
     * A map of internal event id to callback registry
     */
    public final Map<String, CallbackRegistry> callbacks;

    /**
     * Holds a list of events (by id) that will be fired sometime in the future
     */
    public final Array<Pair<String, TimedEvent>> timedEvents;

    /**
     * Holds, by event id, the identifiers of callbacks that have already fired
     * and will be removed from that event's registry
     */
    public final Map<String, Array<String>> pendingArgs;

    /**
     * Holds the ids of events whose callback registries will be removed
     */
    public final Array<String> removals;

    /**
     * Temporary list for holding the events that have expired and waiting to be removed
     */
    public Array<Pair<String, TimedEvent>> expired;

    /**
     * timedEvents is created unordered, so removal may reorder the remaining entries.
     */
    public TimerManager() {
        this.callbacks = new HashMap<>();
        this.timedEvents = new Array<>(false, 16);
        this.pendingArgs = new HashMap<>();
        this.removals = new Array<>();
        this.expired = new Array<>();
    }

    @Override
    public void update(float delta) {
        // With no timed events and no fired one-shot callbacks pending, there is nothing to do.
        if (timedEvents.isEmpty() && pendingArgs.isEmpty()) {
            return;
        }

        // removals is never cleared here, so those ids are removed again on every update.
        for (var removal : removals) {
            callbacks.remove(removal);
        }

        // Drops the one-shot callbacks that fired since the last update; doing it here avoids
        // changing a registry while it completes.
        for (var entry : pendingArgs.entrySet()) {
            final var registry = callbacks.get(entry.getKey());

            if (registry == null) {
                continue;
            }

            final var arguments = entry.getValue();
            for (var arg : arguments) {
                registry.remove(arg);
            }
        }

        pendingArgs.clear();
        expired.clear();

        for (var event : timedEvents) {
            // An event scheduled with duration 0 has remaining 0, and after any positive delta
            // goes below 0, so it fires on the next update.
            event.second.remaining -= delta;

            if (event.second.remaining < 0) {
                expired.add(event);
            }
        }

        // Expired events are removed before firing, so a callback may schedule new events without
        // them being removed here.
        for (var event : expired) {
            timedEvents.removeValue(event, true);
            fire(event.first, event.second.value);
        }
    }

    @Override
    public void dispose() {
        callbacks.clear();
    }

    /**
     * Wraps the callback so it runs once: after the first call its generated id is queued for
     * removal from the event's registry.
     */
    public <T> void subscribe(String id, Callback<T> callback) {
        final var settings = GameSettings.Holder.INSTANCE;
        final var uuid = settings.ids.nextId();

        register(
                id,
                uuid,
                new Callback<T>() {
                    @Override
                    public void accept(T v) {
                        callback.accept(v);

                        // the callback only fires once; queue it for removal
                        addPending(id, uuid);
                    }
                }
        );
    }

    public <T> void schedule(String id, T value, float duration) {
        timedEvents.add(new Pair<>(id, new TimedEvent<>(value, duration)));
    }

    /**
     * Fires immediately, bypassing the timer; with no registry for the id nothing happens.
     */
    public <T> void fire(String id, T value) {
        final var registry = callbacks.get(id);

        if (registry != null) {
            registry.complete(value);
        }
    }

    /**
     * Creates the registry for an event on first use.
     */
    public <T> void register(String id, String uuid, Callback<T> callback) {
        final var registry = Optional.ofNullable(callbacks.get(id))
                .orElseGet(() -> {
                    final var newRegistry = new ListenerMap<T>();
                    callbacks.put(id, newRegistry);

                    return newRegistry;
                });

        registry.listen(uuid, callback);
    }

    /**
     * Several callbacks of one event can be queued; they are removed together on the next update.
     */
    public void addPending(String eventId, String uuid) {
        final var args = Optional.ofNullable(pendingArgs.get(eventId))
                .orElseGet(Array::new);

        args.add(uuid);
        pendingArgs.put(eventId, args);
    }

    public static class TimedEvent<T> {
        public final T value;
        public float remaining;

        private TimedEvent(T value, float remaining) {
            this.value = value;
            this.remaining = remaining;
        }
    }

}
