package app.valratix.ui;

import app.actor.button.ScalableButton;
import app.core.render.Supplier;
import app.ui.table.ActorTable;
import app.ui.table.SpriteBackedTable;

import java.util.Iterator;

/**
 * Clears the last trick panel before a new last trick is shown: every child but the winner label
 * and the "ok" button (the card sprites of the previous last trick) is taken off the panel.
 */
public class CleanupPlayersTask implements Supplier<Void> {

  public final GameScreen screen;
  public final SpriteBackedTable panel;
  public final ScalableButton ok;

  public CleanupPlayersTask(GameScreen screen, SpriteBackedTable panel, ScalableButton ok) {
    this.screen = screen;
    this.panel = panel;
    this.ok = ok;
  }

  @Override
  public Void get() {
    // Removal goes through the iterator, so the map can be changed while it is walked.
    Iterator<ActorTable.ChildEntry> iterator = panel.childrenById.values().iterator();
    while (iterator.hasNext()) {
      ActorTable.ChildEntry entry = iterator.next();
      // Identity checks keep exactly the winner label and this ok button, and every other child is
      // removed.
      if (entry.actor == screen.winnerLabel || entry.actor == ok) {
        continue;
      }
      iterator.remove();
      // The entry is also dropped from its z-index group, which is what draw walks.
      panel.childrenByZ.get(entry.actor.getZIndex()).removeValue(entry, true);
    }
    // The result is always null, because the supplier is run only for its effect.
    return null;
  }
}
