/*
 * Holds the state of one round: the hands, one trick slot per player, the set of played cards and
 * two turn indexes. toJson flattens this into Preferences for saving and reads each score back
 * from its CardView label. draw renders the hands first and the trick cards after them.
 */
package app.table;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import data.json.AssetIndex;
import data.json.Preferences;
import app.core.render.Drawable;

import java.util.HashSet;
import java.util.Set;

public class GameState implements Drawable {
  
  public final HandView[] players;
  public final Card[] trickCards;
  public final Set<Card> playedCards;
  public int leadPlayerIndex;
  public int currentTurn;
  
  public Preferences toJson() {
    AssetIndex players = new AssetIndex();
    AssetIndex trickCards = new AssetIndex();
    AssetIndex playedCards = new AssetIndex();
    for (HandView p : this.players) {
      AssetIndex cards = new AssetIndex();
      for (Card c : p.cards) {
        cards.add(c.toJson());
      }
      Preferences playerJson = new Preferences();
      playerJson.put("cards", cards);
      playerJson.put("score", p.playerView.getScore());
      players.add(playerJson);
    }
    for (Card c : this.trickCards) {
      // Empty trick slots are written as null, so every saved card keeps its slot index.
      trickCards.add(c == null ? null : c.toJson());
    }
    // playedCards is a HashSet, so the order in which its cards are written is unspecified.
    for (Card c : this.playedCards) {
      playedCards.add(c == null ? null : c.toJson());
    }
    Preferences stateJson = new Preferences();
    stateJson.put("players", players);
    stateJson.put("trickCards", trickCards);
    stateJson.put("playedCards", playedCards);
    stateJson.put("leadPlayerIndex", this.leadPlayerIndex);
    stateJson.put("currentTurn", this.currentTurn);
    return stateJson;
  }
  
  @Override
  public void draw(Batch batch) {
    for (HandView p : this.players) {
      p.draw(batch);
    }
    // Walks the slots from last to first, so lower-index trick cards are drawn later and appear on
    // top.
    for (int i = trickCards.length - 1; i >= 0; i--) {
      if (this.trickCards[i] == null)
        continue;
      Sprite sp = this.trickCards[i].faceUp ? this.trickCards[i].frontSprite
          : this.trickCards[i].backSprite;
      sp.draw(batch);
    }
  }
  
  public GameState(HandView[] players) {
    this.players = players;
    // Creates one trick slot per player, and both indexes start at -1.
    this.trickCards = new Card[players.length];
    this.playedCards = new HashSet<>();
    this.leadPlayerIndex = -1;
    this.currentTurn = -1;
  }
}
