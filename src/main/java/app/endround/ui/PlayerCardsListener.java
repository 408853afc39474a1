package app.endround.ui;

import base.game.rules.GameRules;

/**
 * Clears highlights and starts bidding with the current seat's suit, passing false as the last
 * flag.
 */
public class PlayerCardsListener extends c.b.a.q.a.k.d_2 {

    public final BiddingScreen table;

    public PlayerCardsListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(c.b.a.q.a.k.d_2.a_2 event, c.b.a.q.a.b_2 actor) {
        GameRules.clearHighlights();
        BiddingScreen.startBidding(table, table.currentSeat.suit, false);
    }
}
