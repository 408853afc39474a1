package app.changeable.command;

import com.badlogic.gdx.utils.Array;
import app.util.filter.Filter;

/**
 * Passes each object to the current command and moves to the next one when it accepts.
 * Accepts once every command has accepted.
 *
 * @param <T> Command subject
 */
public class SequenceCommand<T> implements Filter<T> {
    public final Array<Filter<T>> commands;
    public int index;

    public SequenceCommand() {
        this.commands = new Array<>();
        this.index = 0;
    }

    public SequenceCommand(final Array<Filter<T>> commands) {
        // Rejects empty lists here; the no-arg constructor starts empty, so its accepts returns
        // true until commands are added.
        if (commands.isEmpty()) {
            throw new IllegalArgumentException("There should be at least one command!");
        }
        this.commands = commands;
        this.index = 0;
    }

    @Override
    public boolean accepts(final T object) {
        if (index == commands.size) {
            return true;
        }

        // The sequence itself still returns false on the call where its last command accepts; true
        // comes on the next call.
        if (commands.get(index).accepts(object)) {
            index++;
        }

        return false;
    }

    public void advance() {
        // Never moves past the last command, so advance alone cannot finish the sequence.
        if (index < commands.size - 1) {
            index++;
        }
    }
}
