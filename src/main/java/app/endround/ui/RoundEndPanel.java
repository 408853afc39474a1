package app.endround.ui;

import static app.util.task.TaskUtil.format;

import app.actor.button.ScalableButton;
import app.actor.text.TextElement;
import app.valratix.ui.GameAssets;
import app.game.cards.Seat;
import app.service.ChangeableManager;
import app.service.GameSettings;
import app.table.GameState;
import app.ui.callback.Callback;
import com.badlogic.gdx.scenes.scene2d.Stage;
import app.ui.lifecycle.Resettable;
import app.ui.table.ActorTable;
import app.ui.table.SpriteBackedTable;
import app.cards.GameRules;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.util.TextUtil;
import data.json.AssetIndex;
import data.json.Preferences;
import engine.scene.action.ActionBuilder;
import java.util.Arrays;

/**
 * Sliding table, showing the user the points won in the hand and the running
 * totals after a round finishes, with buttons to go to the menu or continue.
 */
public class RoundEndPanel implements Resettable {

  /* Game stage and state */
  public final GameState game;
  public final Stage stage;

  /* Callback invoked once the panel has slid away */
  public final Callback<Boolean> onContinue;

  /* Images and properties */
  public ActorTable background;
  public BitmapFont smallFont, largeFont;

  /* Stats */
  public int[] tricksWon, totals;
  public boolean finished;
  public Seat winner;
  public int handNumber;

  /**
   * Slides the panel onto the screen, or above it when hiding
   */
  public final void animateIn(boolean showing) {

    // Animate through the shared manager
    ChangeableManager ctx = GameSettings.Holder.INSTANCE.changeables;
    // The slide lasts 0.75 s. The hidden target is 1000 plus 1.5 panel heights, the same spot the
    // panel starts from in reset.
    ActionBuilder action = GameRules.newActionBuilder(false).animate(background, 0.75f);

    // Move the panel to the middle, or above the top of the screen
    TextUtil.moveTo(action, background.bounds.x,
      showing ? GameRules.centerY(background) : 1000.0f + background.bounds.height * 1.5f, ctx);

    // Notify the owner once the panel is being hidden
    if (!showing) {
      onContinue.accept(true);
    }
  }

  @Override
  public void update(float delta) {}

  @Override
  public void reset() {

    // Create fonts to be used in drawing ui elements for the player table
    smallFont = GameRules.createFont(56);
    largeFont = GameRules.createFont(75);

    // Local shorthand and counts of things
    Preferences prefs = GameAssets.INSTANCE
      .savedState;
    Seat maker = Seat.fromIndex(prefs.getInteger("maker").intValue());
    int makerIndex = maker.index;
    // Side indexes come from seat positions and are used directly as indexes into the two-element
    // score arrays, so positions must be 0 or 1.
    int tricks = GameRules.tricksTaken(makerIndex);
    Seat[] players = Seat.values();
    // Despite the name, this holds the target score that ends the game.
    int rounds = prefs.getInteger("targetScore").intValue();

    // Figure out how many points everyone got in this round
    tricksWon = new int[2];
    totals = new int[2];

    Arrays.fill(tricksWon, 0);
    Arrays.fill(totals, 0);

    // Total number of points won depends on the number of tricks taken
    if (tricks >= 3) {
      if (tricks < 5) {
        tricksWon[makerIndex] = 1;
      }
      else if (tricks == 5) {
        boolean solo = prefs.getInt(format(
          "alone_%s", maker.toString())) != -1;
        tricksWon[makerIndex] = solo ? 4 : 2;
      }
      else {

        // Someone won more than 5 tricks... This should be impossible
        throw new IllegalStateException(format("%s won %d tricks", maker, tricks));
      }
    }
    else {
      // With 2 seats, (makerIndex + 1) % 2 is the other side. If the makers take fewer than 3
      // tricks, the defenders get 2 points, or 4 if they took all 5 alone.
      int defenderIndex = (makerIndex + 1) % players.length;
      boolean alone = GameRules.tricksTaken(defenderIndex)
        == 5 && prefs.getInt(
          format("alone_%s", Seat.values()[defenderIndex].toString())) != -1;

      // Fill in the defenders' points and move on
      tricksWon[defenderIndex] = alone ? 4 : 2;
    }

    // Reset the per-hand scores
    for (int index = 0; index < game.players.length; ++index) {
      prefs.putInt(format("score_%d", index), 0);
    }

    // Calculate the new total after adding up the points won and check for a
    // win; if both sides reach the target score, the side with the higher
    // score wins, and equal scores make a draw
    for (int i = 0; i < players.length; ++i) {
      String inst = format("total_%s", players[i].toString());
      int total = prefs.getInt(inst)
        + tricksWon[i];
      prefs.putInt(inst, total);
      totals[i] = total;

      // Check if this side reached the target score
      if (totals[i] < rounds) continue;

      // Mark the game as finished and pick the winner
      finished = true;
      // The first side to reach the target wins outright. If the second also reaches it, the
      // higher total wins and a tie makes winner null, meaning a draw.
      winner = winner == null ? players[i]
        : totals[0] > totals[1] ? players[0]
          : totals[0] < totals[1] ? players[1] : null;
    }

    // Remember which hand just ended
    handNumber = prefs.getInteger("hand").intValue();

    // If the game is still progressing, make sure the state's ready to
    // continue on with the next round; if the game has a winner, clear the
    // saved game
    if (finished) {
      GameRules.initBoardSettings(prefs);
    }
    else {

      // Prepare the state for the next hand
      prefs.put("dealer", (prefs.getInteger("dealer")
        + 1) % 4);
      prefs.put("maker", -1);
      prefs.put("hand", handNumber + 1);
      prefs.put("trump", "");
      prefs.put("lastTrick", new Preferences());

      // Reset the alone indicators
      for (int i = 0, count2 = players.length; i < count2; ++i) {
        prefs.putInt(format("alone_%s", players[i].toString()), -1);
      }
    }

    // Show an ad after the fourth hand and after every third hand following it
    if (handNumber == 4 || handNumber > 4 && (handNumber - 4) % 3 == 0) {

      // Request the ad once the panel stops changing
      GameSettings.Holder.INSTANCE.timers.subscribe("no-changing",
        new AdRequestListener(this));
    }

    // Save the updated stats
    GameRules.saveState(prefs);
    GameRules.setCurrentState(new AssetIndex());

    // Fetch a copy of the background and set its location
    Texture top = GameAssets.INSTANCE.textures.get(GameRules.path("ui/other", "game_end_table"));
    Sprite topRegion = new Sprite(top);
    background = new SpriteBackedTable(topRegion);
    background.setSize(930.0f, 600.0f);
    background.setPosition(0, 0);

    // Add a column header to arrange the hand numbers and tricks won properly
    TextElement addStar = new TextElement("Hand", smallFont);
    TextElement totalStar = new TextElement("Total", smallFont);

    // Format the hand number for indicating which round of the game we're on
    String mHandNumber = !finished
      ? format("Hand %d", handNumber)
      : winner == null ? "Draw!" : winner == Seat.US ? "We Won!" : "We Lost!";

    // We also have a header describing the hand number or game result, and a
    // footer with the menu and continue options
    TextElement topAbout = new TextElement(mHandNumber, largeFont);

    // Center the label at the top of the table
    float x = (background.bounds.width - topAbout.width) * 0.5f;
    float y = background.bounds.height - topAbout.height * 1.4f;
    topAbout.y = y;
    topAbout.x = x;

    // Create a column for each side
    Seat[] team = Seat.values();
    // pad is 5% of the panel width: 46.5 for the 930-wide panel.
    float width = 0.0f, height = 0.0f, pad = background.bounds.width * 0.05f;
    ActorTable[] data = new ActorTable[2];
    for (int i = 0; i < 2; ++i) {
      String name = team[i].toString().toLowerCase();
      name = name.substring(0, 1).toUpperCase() + name.substring(1);
      TextElement teamStar = new TextElement(name, smallFont);
      TextElement hands = new TextElement(String.valueOf(tricksWon[i]), smallFont);
      TextElement total = new TextElement(String.valueOf(totals[i]), smallFont);

      // Use the largest width for horizontal alignment
      float max = Math.max(teamStar.width,
        Math.max(hands.width, total.width));

      // Use the horizontal correction only, then set vertical alignment in
      // reference to the column header and top-label
      float offset = (max - teamStar.width)
        * 0.5f;
      // All three labels in a column are centred on the widest one, then stacked downward: name,
      // points, total, each separated by pad.
      float vOffset = background.bounds.height - topAbout.height * 1.35f - pad - teamStar.height * 1.5f;
      teamStar.y = vOffset;
      teamStar.x = offset;

      // Place the points below the team name
      float bOffset = (max - hands.width)
        * 0.5f;
      vOffset = teamStar.y - hands.height - pad;
      hands.y = vOffset;
      hands.x = bOffset;

      // Center the score at the bottom of the column
      float totalOffset = (max - total.width)
        * 0.5f;
      vOffset = hands.y - total.height - pad;
      total.y = vOffset;
      total.x = totalOffset;

      // Group the labels into a column sized to fit them
      data[i] = new ActorTable();
      // The column height runs from the bottom of the total to the top of the name. Its y is the
      // total's y, so the labels' coordinates are relative to the panel.
      data[i].setSize(max, teamStar.y
          + teamStar.height - total.y);
      data[i].setPosition(0.0f, total.y);

      data[i].addChild(teamStar);
      data[i].addChild(hands);
      data[i].addChild(total);

      // Sum the column widths and remember the row of the points
      width += max;
      // Only the first column's points row sets height; both columns share the same layout, so the
      // rows line up.
      if (height == 0.0f) {
        height = hands.y;
      }
    }

    // Correct the horizontal placement of the table content columns
    float parameter = background.bounds.width - width - addStar.width - 2 * pad;
    float mWidth = parameter * 0.5f;

    // Place the row headers to the left of the columns
    addStar.x = mWidth - pad;
    addStar.y = height;
    totalStar.x = addStar.x;
    totalStar.y = height - totalStar.height - pad;

    // Add the column and header elements to the background table
    background.addChild(addStar);
    background.addChild(totalStar);

    // Place the team columns after the row headers
    mWidth += addStar.width;
    for (int i = 0; i < 2; ++i) {
      ActorTable add = data[i];
      add.setPosition(mWidth, add.bounds.y);
      background.addChild(add);
      mWidth += add.bounds.width + pad;
    }

    // Menu button
    ScalableButton back = GameRules.createButton("menu");
    back.addListener(new MenuButtonListener(this));
    back.setSize(0.425f * background.bounds.width - 40.0f,
      background.bounds.width * 0.1125f);

    // Put the back button at the bottom of the table, but move it to the side
    // if the game continues
    if (finished) {
      back.setPosition((background.bounds.width
        - back.getWidth()) * 0.5f, back.getHeight() * 0.25f + 90.0f);
    }
    else {
      ScalableButton cont = GameRules.createButton("continue");
      cont.addListener(new ContinueButtonListener(this));
      cont.setSize(back.getWidth(), back.getHeight());
      cont.setPosition(background.bounds.width * 0.525f,
        cont.getHeight() * 0.25f + 97.0f);

      // This moves the back section to the left
      back.setPosition(background.bounds.width * 0.05f + 43.0f,
        back.getHeight() * 0.25f + 97.0f);

      // Add the continue button to the stage, then to the background
      stage.getRoot().addActor(cont);
      background.addChild(cont);
    }

    // Add the menu button to the stage, then to the background
    stage.getRoot().addActor(back);
    background.addChild(back);

    // Add the header
    background.addChild(topAbout);

    // Center the panel horizontally and start it above the screen
    background.setPosition(GameRules.centerX(background),
      background.bounds.height * 1.5f + 1000.0f);
    animateIn(true);
  }

  @Override
  public void draw(Batch batch) {

    // Draw the game's table, then the background table
    game.draw(batch);
    background.draw(batch);
  }

  @Override
  public void dispose() {

    // Release ownership of Scene2D actors from the element table
    for (app.ui.actor.Actor element : background.getChildren()) {
      if (element instanceof Actor) {
        ((Actor) element).remove();
      }
    }

    // Clean up independent alterable references
    GameRules.release(background);
    background = null;

    // Remove the fonts
    GameRules.release(smallFont);
    smallFont = null;
    GameRules.release(largeFont);
    largeFont = null;

    // Knock out the references to the team properties
    tricksWon = null;
    totals = null;
    finished = false;
    winner = null;
    // -1 marks that no hand is recorded until the next reset.
    handNumber = -1;
  }

  public RoundEndPanel(GameState table, Stage base, Callback<Boolean> continuing) {
    game = table;
    stage = base;
    onContinue = continuing;
  }
};
