/*
 * Writes a saved mid-hand game to saves/board.json and saves/board_settings.json, starts the game
 * on those saves, and continues it from the main menu's second button until the trick stage is up.
 * It then checks the restored table seat by seat, along with the trick cards, trump icon, maker
 * tag and turn. Finally it plays the player's first playable card and reads the saved settings
 * back. The shared steps come from Table and GameHarness.
 */
package app.valratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cards.GameRules;
import app.endround.ui.TrickStage;
import app.game.cards.Suit;
import app.actor.text.TextElement;
import app.table.Card;
import app.table.CardView;
import app.ui.actor.Actor;
import app.ui.sprite.SpriteWidget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.valratix.game.GameHarness;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A fresh start of the game on a hand saved mid-way, continued from the main menu. */
public class GameResumeTest {

  /**
   * Saved as the game saves after a trick: the player dealt, Ada (seat 2) made tiles trump, Dan
   * (seat 1) took the first trick and led the second; Ada and Cleo followed; the player's turn.
   */
  private static final String BOARD = """
      [{"currentTurn":0,"leadPlayerIndex":1,"playedCards":[],"trickCards":[null,{"r":"A","s":"C"},{"r":"_9","s":"C"},{"r":"_10","s":"C"}],"players":[
      {"score":0,"cards":[{"r":"J","s":"T"},{"r":"A","s":"T"},{"r":"_9","s":"H"},{"r":"K","s":"H"},{"r":"Q","s":"C"}]},
      {"score":0,"cards":[{"r":"K","s":"P"},{"r":"Q","s":"T"},{"r":"_10","s":"H"},{"r":"J","s":"C"}]},
      {"score":0,"cards":[{"r":"_9","s":"P"},{"r":"K","s":"C"},{"r":"A","s":"H"},{"r":"_10","s":"P"}]},
      {"score":0,"cards":[{"r":"A","s":"P"},{"r":"J","s":"H"},{"r":"Q","s":"P"},{"r":"K","s":"T"}]}]},
      {"currentTurn":0,"leadPlayerIndex":1,"trickCards":[null,{"r":"K","s":"P"},{"r":"_9","s":"P"},{"r":"A","s":"P"}],
      "playedCards":[{"r":"Q","s":"C"},{"r":"A","s":"C"},{"r":"_9","s":"C"},{"r":"_10","s":"C"}],"players":[
      {"score":0,"cards":[{"r":"J","s":"T"},{"r":"A","s":"T"},{"r":"_9","s":"H"},{"r":"K","s":"H"}]},
      {"score":1,"cards":[{"r":"Q","s":"T"},{"r":"_10","s":"H"},{"r":"J","s":"C"}]},
      {"score":0,"cards":[{"r":"K","s":"C"},{"r":"A","s":"H"},{"r":"_10","s":"P"}]},
      {"score":0,"cards":[{"r":"J","s":"H"},{"r":"Q","s":"P"},{"r":"K","s":"T"}]}]}]
      """;
  /**
   * Dealer 0 means only the player's seat should show the dealer badge. Maker 2 gives the "Ada"
   * tag, and trump "T" gives the trump icon. The score_N entries (Dan 1, the rest 0) give the
   * seats' "Won" labels.
   */
  private static final String BOARD_SETTINGS = """
      {"dealer":0,"maker":2,"hand":2,"trump":"T","total_US":3,"total_THEM":5,"alone_US":-1,"alone_THEM":-1,
      "lastTrick":{"cards":[{"r":"Q","s":"C"},{"r":"A","s":"C"},{"r":"_9","s":"C"},{"r":"_10","s":"C"}],"winner":1},
      "score_0":0,"score_1":1,"score_2":0,"score_3":0,"name_0":"You","name_1":"Dan","name_2":"Ada","name_3":"Cleo",
      "stickTheDealer":false,"turnItUpToDealer":true,"canadianLoner":false,"targetScore":10}
      """;

  @Test
  public void aFreshStartContinuesTheSavedHandWithItsTableBotsAndTurn() throws IOException {
    // The saves are written before the start so they are in place when the game starts;
    // createDirectories does nothing if the folder already exists.
    Files.createDirectories(Path.of("saves"));
    Files.writeString(Path.of("saves/board.json"), BOARD);
    Files.writeString(Path.of("saves/board_settings.json"), BOARD_SETTINGS);
    GameHarness.startOnSaves();

    // Table.enabled fails unless the button is white and touchable together, so this checks that
    // the saved hand turned the button on.
    assertTrue(Table.enabled(Table.menu().buttons[1]));
    GameHarness.tap(Table.menu().buttons[1]);
    GameHarness.runUntil(() -> Table.game() != null && Table.game().current instanceof TrickStage, 600);
    // The extra 60 frames let the panels slide in, as Table.continueWith does.
    GameHarness.frames(60);
    GameScreen game = Table.game();
    Map<String, Texture> textures = GameAssets.INSTANCE.textures;

    // Seat 0 is the player, whose name and face are not checked, hence the null. The hands are the
    // last board state's hands: Dan's K:P is now on the table and absent from his.
    String[] names = {null, "Dan", "Ada", "Cleo"};
    String[][] hands = {{"J:T", "A:T", "_9:H", "K:H"}, {"Q:T", "_10:H", "J:C"}, {"K:C", "A:H", "_10:P"}, {"J:H", "Q:P", "K:T"}};
    for (int i = 0; i < 4; i++) {
      CardView seat = game.round.players[i].playerView;
      if (i > 0) {
        assertEquals(names[i], seat.frame.text);
        assertEquals(textures.get(GameRules.path("ui/faces/bot_faces/" + names[i], "active")), seat.faceUpImage.getTexture());
      }
      // Both sides are sorted, so the order the cards are laid out in does not matter.
      assertEquals(sorted(hands[i]), Table.cards(game.round.players[i].cards));
      // Only Dan took a trick, matching his score_1 of 1.
      assertEquals(i == 1 ? "Won: 1" : "Won: 0", seat.scoreLabel.text);
      assertEquals(i == 0, hasDealerBadge(seat));
    }
    // The player has not played yet, so seat 0's slot is empty, while seats 1 to 3 hold the second
    // state's trickCards in seat order.
    assertNull(game.round.trickCards[0]);
    assertEquals(List.of("K:P", "_9:P", "A:P"), List.of(String.valueOf(game.round.trickCards[1]),
        String.valueOf(game.round.trickCards[2]), String.valueOf(game.round.trickCards[3])));
    for (int i = 1; i < 4; i++) assertTrue(GameRules.isActive(game.round.trickCards[i]));
    // Trump "T" in the settings must give the icon whose path is built from Suit.T's symbol.
    assertEquals(textures.get(GameRules.path("ui/buttons", Suit.T.symbol)), game.trumpIcon.getTexture());
    assertEquals("Ada", ((TextElement) game.makerTag.delegate).text);
    assertEquals(0, game.round.currentTurn);
    assertEquals(1f, game.round.players[0].playerView.faceUpImage.getAlpha(), 0f);
    assertTrue(Table.enabled(game.lastTrickButton));

    // play goes on: the player's card completes the trick, which is taken and saved
    Card played = Table.playCard();
    // This waits until the trick is taken and nothing moves, so the save written after the trick
    // is there to read.
    Table.untilPlayersTurn();
    JSONObject saved = new JSONObject(Gdx.files.local("saves/board_settings.json").readString());
    JSONArray trick = saved.getJSONObject("lastTrick").getJSONArray("cards");
    List<String> trickCards = new ArrayList<>();
    for (int i = 0; i < 4; i++) trickCards.add(trick.getJSONObject(i).getString("r") + ":" + trick.getJSONObject(i).getString("s"));
    // The saved trick is in seat order, with the player's card first.
    assertEquals(List.of(played.toString(), "K:P", "_9:P", "A:P"), trickCards);
    int tricks = 0;
    for (int i = 0; i < 4; i++) tricks += saved.getInt("score_" + i);
    // The first trick plus this one gives 2, whichever seat won it.
    assertEquals(2, tricks);
    assertEquals(3, game.round.players[0].cards.size);
  }

  /**
   * The texture comparison is by identity against the dealer texture, and only the seat's direct
   * children are scanned.
   */
  private static boolean hasDealerBadge(CardView seat) {
    Texture dealer = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "dealer"));
    for (Actor child : seat.getChildren()) {
      if (child instanceof SpriteWidget && ((SpriteWidget) child).getTexture() == dealer) return true;
    }
    return false;
  }

  private static List<String> sorted(String... cards) {
    // The varargs are copied into an ArrayList because List.of is immutable and Collections.sort
    // would throw on it.
    List<String> list = new ArrayList<>(List.of(cards));
    Collections.sort(list);
    return list;
  }
}
