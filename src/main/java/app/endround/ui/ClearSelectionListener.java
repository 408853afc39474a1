package app.endround.ui;

import base.game.rules.GameRules;

/**
 * Clears highlights, starts bidding with no suit, then clears the chosen trump suit.
 */
public class ClearSelectionListener extends c.b.a.q.a.k.d_2 {

    public final BiddingScreen table;

    public ClearSelectionListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(c.b.a.q.a.k.d_2.a_2 event, c.b.a.q.a.b_2 actor) {

        // reset card highlights

        GameRules.clearHighlights();

        // start bid play

        BiddingScreen.startBidding(table, null, false);

        // Cleared after startBidding, so that call still sees the earlier trump suit.
        table.trumpSuit = null;
    }
}
