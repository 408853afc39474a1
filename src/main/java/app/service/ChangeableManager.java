/*
 * Tracks active Changeable objects by id, steps each one on every update and drops those whose
 * update reports completion. Each finished changeable is scheduled on the shared timer manager
 * under "changing-done" with zero delay. Each added changeable is scheduled under
 * "changeable-added" the same way. Listeners therefore hear of both through the timer's later
 * update, not at once. When the active and waiting maps are both empty, "no-changing" is fired
 * directly. Lookups and finish search both maps, but nothing here adds to the waiting map.
 */
package app.service;

import app.changeable.builder.ChangeableWrapper;
import app.core.render.Updatable;
import app.util.task.TaskUtil;
import com.badlogic.gdx.utils.Disposable;
import engine.scene.action.Changeable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ChangeableManager implements Updatable, Disposable {

    public final Map<String, Changeable> changeables;
    public final Map<String, Changeable> waiting;

    public final List<String> doneKeys;

    public ChangeableManager() {
        this.changeables = new HashMap<>();
        this.waiting = new HashMap<>();
        this.doneKeys = new ArrayList<>();
    }

    @Override
    public void update(float delta) {
        final var settings = GameSettings.Holder.INSTANCE;

        // doneKeys is reused as scratch space on every update, so it is emptied before collecting
        // this update's finished keys.
        doneKeys.clear();

        for (var entry : changeables.entrySet()) {
            final var key = entry.getKey();
            final var changeable = entry.getValue();

            // A true result marks the changeable as complete.
            if (changeable.update(delta)) {
                doneKeys.add(key);

                settings.timers.schedule(
                        "changing-done",
                        changeable,
                        0
                );
            }
        }

        // Keys are removed after the loop because removing from the HashMap while iterating its
        // entry set would throw ConcurrentModificationException.
        changeables.keySet().removeAll(doneKeys);

        // This fires on every update while both maps stay empty, not only when they first become
        // empty.
        if (changeables.isEmpty() && waiting.isEmpty()) {
            settings.timers.fire("no-changing", true);
        }
    }

    @Override
    public void dispose() {
        changeables.clear();
        waiting.clear();
        doneKeys.clear();
    }

    public void add(Changeable changeable) {
        final var settings = GameSettings.Holder.INSTANCE;

        settings.timers.schedule(
                "changeable-added",
                changeable,
                0
        );

        if (changeable instanceof ChangeableWrapper wrapper) {
            // a wrapper without any duration left is finished at once
            if (wrapper.duration <= 0.0F) {
                changeable.finish();
            } else {
                changeables.put(changeable.getId(), changeable);
            }
        } else {
            changeables.put(changeable.getId(), changeable);
        }
    }

    public boolean contains(String id) {
        return changeables.containsKey(id) || waiting.containsKey(id);
    }

    public void finish(String id) {
        // The active map is checked first, and the waiting map is consulted only when the id is
        // absent there.
        final var changeable = Optional.ofNullable(changeables.get(id))
                .orElseGet(() -> waiting.getOrDefault(id, null));

        if (changeable == null) {
            throw new IllegalArgumentException(
                    TaskUtil.format("Changeable with id %s is not found", id)
            );
        }

        changeable.finish();
    }

}
