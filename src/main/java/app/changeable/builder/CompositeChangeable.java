package app.changeable.builder;

import com.badlogic.gdx.utils.Array;
import engine.scene.action.Changeable;
import app.ui.component.Identifiable;

/**
 * Runs several changeables at once; all of them are finished as soon as one is done.
 *
 * @param <T> element
 */
public class CompositeChangeable<T extends Identifiable> implements Changeable<T> {
    public final Array<Changeable<T>> commands;

    public CompositeChangeable(final Changeable<T> command) {
        // Holds at least one command, so first() in getId and matches always has an element.
        final Changeable[] initialCommands = {command};
        this.commands = new Array<>(initialCommands);
    }

    @Override
    public boolean update(final float delta) {
        for (int i = 0; i < commands.size; i++) {
            // The first command that finishes ends the group: finish snaps every command,
            // including the ones still running, to its end.
            if (commands.items[i].update(delta)) {
                finish();
                return true;
            }
        }

        return false;
    }

    @Override
    public String getId() {
        return commands.first().getId(); // Assumption made that all elements match
    }

    @Override
    public boolean matches(final String id) {
        return commands.first().matches(id); // Assumption made that all elements match
    }

    @Override
    public void finish() {
        for (int i = 0; i < commands.size; i++) {
            commands.items[i].finish();
        }
    }
}
