package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.math.Vector2;
import engine.scene.action.Changeable;
import app.util.filter.Filter;
import app.service.GameSettings;
import app.valratix.strategy.AdvancedStrategy;
import app.table.Card;

/**
 * Discards a card for the computer player at the lead seat, moves it to the leftover cards and
 * advances the hand sequence.
 */
public class PlayCardHandler implements Filter {

    public final BiddingScreen table;

    public PlayCardHandler(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public boolean accepts(Object object) {

        /* let the computer player at the lead seat choose its discard */

        GameRules.beginCardMove();

        AdvancedStrategy taker = table.players[table.leadSeat];
        Card discard = taker.chooseDiscard(GameRules.trumpSuit(), taker.state.players[taker.seat].cards);

        GameRules.moveCard(
                table.table,
                discard,
                table.leadSeat,
                true,
                new Vector2(GameRules.centerX(168.75f), table.seats.first().getY()),
                0.0f,
                false,
                false
        );

        String eventId = GameSettings.Holder.INSTANCE.ids.nextId();

        final Card card = discard;

        GameSettings.Holder.INSTANCE.timers.register(
                "changing-done",
                eventId,
                obj -> {

                    // Only the chosen card's finishing animation ends the move and drops this
                    // one-shot listener.
                    if (((Changeable) obj).matches(card.cardId)) {

                        GameRules.endCardMove();

                        GameSettings.Holder.INSTANCE.timers.addPending("changing-done", eventId);
                    }
                }
        );

        // Removed from the hand before the relayout so the remaining cards close the gap.
        table.table.players[table.leadSeat].cards.removeValue(discard, true);
        table.table.players[table.leadSeat].layoutCards();

        /* put it with the leftover cards */

        table.seats.add(discard);

        table.sequence.advance();

        return true;
    }
}
