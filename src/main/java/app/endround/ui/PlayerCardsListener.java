package app.endround.ui;

import app.cards.GameRules;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Plays the click and starts bidding with the up card's suit, passing false as the last
 * flag.
 */
public class PlayerCardsListener extends ChangeListener {

    public final BiddingScreen table;

    public PlayerCardsListener(BiddingScreen table) {
        this.table = table;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameRules.playClick();
        BiddingScreen.startBidding(table, table.upCard.suit, false);
    }
}
