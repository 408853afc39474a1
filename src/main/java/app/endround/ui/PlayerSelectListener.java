package app.endround.ui;

import base.game.rules.GameRules;

/**
 * Same as the suit listener but passes true as the last flag of startBidding.
 */
public class PlayerSelectListener extends c.b.a.q.a.k.d_2 {

    public final BiddingScreen table;

    public PlayerSelectListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(c.b.a.q.a.k.d_2.a_2 event, c.b.a.q.a.b_2 actor) {

        // reset card highlights

        GameRules.clearHighlights();

        // start bid play

        BiddingScreen.startBidding(table, table.currentSeat.suit, true);
    }
}
