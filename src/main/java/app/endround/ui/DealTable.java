package app.endround.ui;

import app.changeable.command.ChangeListenerCommand;
import app.changeable.command.SequenceCommand;
import app.changeable.command.ThresholdCommand;
import app.valratix.ui.GameAssets;
import app.game.layout.PositionTable;
import app.table.Card;
import app.table.GameState;
import app.table.HandView;
import app.ui.lifecycle.Resettable;
import app.cards.GameRules;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

/**
 * Holds views of the table's state for the round's end (mostly for animation
 * purposes)
 */
public class DealTable implements Resettable {

  public final GameState gameState;

  /* The deck the cards are copied from */
  public final Array<Card> deck;

  /* A copy of the state's deck, and the actions to distribute the cards */
  public Array<Card> cards;
  public SequenceCommand<Float> actions;

  /* If we are dealing a fresh hand, as opposed to just clearing out the cards
   * that are still on the table when the round ends */
  public final boolean fullDeal;

  @Override
  public void draw(Batch batch) {

    // Draw stationary elements of the table
    for (HandView player : gameState.players) {
      player.playerView.draw(batch);
    }

    // Draw the freshly dealt cards
    if (fullDeal) {
      // Only the first 20 shuffled cards are dealt and drawn, so the deck must hold at least 20
      // cards; the rest stay undrawn.
      for (int i = 0; i < 20; ++i) {
        Card card = cards.get(i);
        (card.faceUp ? card.frontSprite : card.backSprite).draw(batch);
      }
    }

    // Draw the cards held in each hand
    for (HandView player : gameState.players) {
      for (Card card : player.cards) {
        (card.faceUp ? card.frontSprite : card.backSprite).draw(batch);
      }
    }

    // End with the cards in the trick, but draw in reverse order
    for (int i = gameState.trickCards.length - 1; i >= 0; --i) {
      if (gameState.trickCards[i] == null) continue;
      Card card = gameState.trickCards[i];
      (card.faceUp ? card.frontSprite : card.backSprite).draw(batch);
    }
  }

  @Override
  public void reset() {

    // Copy the deck's cards
    cards = new Array<>(deck);

    // Move the cards left in the hands and the trick to their starting spots
    if (!fullDeal) {
      // Hand index 0 is the user: face up and centred at the bottom. Every other hand is face down
      // and stacked on its seat's position.
      for (int index = 0; index < gameState.players.length; ++index) {
        Vector2 pos = PositionTable.positions.get(index).first;

        // The user's cards sit face up at the bottom, the others face down at
        // each player's spot
        for (Card card : gameState.players[index].cards) {
          if (index == 0) {
            card.faceUp = true;
            card.setPosition(GameRules.centerX(card), -458.0357f);
          }
          else {
            card.faceUp = false;
            card.setPosition(pos.x, pos.y);
          }
        }
      }

      // Move the trick's cards above the top of the screen
      for (int index = 0; index < gameState.trickCards.length; ++index) {
        if (gameState.trickCards[index] == null) continue;
        gameState.trickCards[index].setPosition(
          PositionTable.positions.get(index).second.x,
          gameState.trickCards[index].getHeight() * 0.5f + 1000.0f);
      }
    }
    else {

      // Shuffle the copied deck before dealing
      cards.shuffle();

      // Start dealing with the player after the dealer
      int first = (GameAssets.INSTANCE
        .savedState
        .getInteger("dealer").intValue() + 1) % 4;

      // Deal 20 cards, one to each player in turn
      for (int index = 0; index < 20; ++index) {
        Card card = cards.get(index);

        // The user's cards are face up, the others face down at their
        // player's spot
        if (first == 0) {
          card.faceUp = true;
          card.setPosition(GameRules.centerX(card), -458.0357f);
        }
        else {
          Vector2 pos = PositionTable.positions.get(first).first;
          card.faceUp = false;
          card.setPosition(pos.x, pos.y);
        }

        // Put the card into the player's hand
        gameState.players[first].cards.add(card);

        // Wrap around after the fourth player
        if (++first == 4) {
          first = 0;
        }
      }
    }

    TableSupplier supply = new TableSupplier(this);

    // Add a half-second delay and pack the actions into a sequence
    Array actions = new Array<>();
    actions.add(new ThresholdCommand(0.5f));
    if (!fullDeal) {
      actions.add(new CardRenderer(this));
    }
    actions.add(new HandRefresher(this));
    actions.add(new ChangeListenerCommand<>(supply));
    actions.add(new StateChangeListener(this));

    // Remember the actions for layout updates
    this.actions = new SequenceCommand<>(actions);
  }

  @Override
  public void update(float delta) {
    // Calling update before reset throws, because actions is only built in reset.
    actions.accepts(delta);
  }

  @Override
  public void dispose() {
    cards = null;
    actions = null;
  }

  public DealTable(GameState table, Array<Card> deck, boolean full) {
    gameState = table;
    this.deck = deck;
    fullDeal = full;
  }
}
