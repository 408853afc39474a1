/*
 * Filter step that turns true once a timer callback registered under "no-changing" fires while its
 * sequence is not busy with another command. The sequence comes through a supplier and is read
 * only when the callback runs, so it may be created after this command. Once set, changed stays
 * true because nothing here resets it, and accepts ignores its argument.
 */
package app.changeable.command;

import app.ui.callback.Callback;
import app.util.filter.Filter;
import app.core.render.Supplier;
import app.service.GameSettings;

public class ChangeListenerCommand<T> implements Filter<T> {

    public boolean changed;

    public ChangeListenerCommand(Supplier<SequenceCommand<T>> sequence) {
        final GameSettings settings = GameSettings.Holder.INSTANCE;
        final String id = settings.ids.generate();
        settings.timers.register("no-changing", id, new Callback<Boolean>() {
            @Override
            public void accept(final Boolean object) {
                final SequenceCommand<T> command = sequence.get();
                // Ignore the change while another command of the sequence is still running
                boolean otherCommandActive = command != null && command.index != command.commands.size && command.commands.get(command.index) != ChangeListenerCommand.this;
                if (otherCommandActive) {
                    return;
                }

                GameSettings.Holder.INSTANCE.timers.addPending("no-changing", id);
                changed = true;
            }
        });
        this.changed = false;
    }

    @Override
    public boolean accepts(final T object) {
        return changed;
    }
}
