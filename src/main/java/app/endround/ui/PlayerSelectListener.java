/*
 * Change listener that plays the click sound and then starts bidding with the up card's suit,
 * passing true as the final flag where PlayerCardsListener passes false.
 */
package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class PlayerSelectListener extends ChangeListener {

    public final BiddingScreen table;

    public PlayerSelectListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {

        // click sound

        GameRules.playClick();

        // start bid play

        BiddingScreen.startBidding(table, table.upCard.suit, true);
    }
}
