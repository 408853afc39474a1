/*
 * Callback for card change events. When the event's Changeable matches the tracked card, it ends
 * the card move if trumpOnly is set, or otherwise lays out the given player's hand again. In both
 * cases it then passes its eventName to the "changing-done" pending list.
 */
package app.game.layout;

import engine.scene.action.Changeable;
import app.ui.callback.Callback;
import app.service.GameSettings;
import app.table.Card;
import app.table.HandView;
import app.cards.GameRules;

/** Reacts once the change of a card is done */
public final class ChangeDoneListener implements Callback {
    public final HandView[] players;
    public final int playerIndex;
    public final boolean trumpOnly;
    public final Card card;
    public final String eventName;

    public ChangeDoneListener(Card card, boolean trumpOnly,
                              HandView[] players, int playerIndex,
                              String eventName) {
        this.card = card;
        this.trumpOnly = trumpOnly;
        this.players = players;
        this.playerIndex = playerIndex;
        this.eventName = eventName;
    }

    @Override
    public void accept(Object event) {
        // Events for other cards are ignored, so the callback may receive many changes before it
        // acts.
        if (((Changeable) event).matches(card.cardId)) {
            if (trumpOnly) {
                GameRules.endCardMove();
            } else {
                players[playerIndex].layoutCards();
            }
            GameSettings.Holder.INSTANCE.timers.addPending("changing-done", eventName);
        }
    }
}
