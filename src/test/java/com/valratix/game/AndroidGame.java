package com.valratix.game;

import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.game.screen.MainMenuScreen;
import app.valratix.ui.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the game in AndroidLauncher under Robolectric (with {@link AndroidShadows}): the surface calls
 * that start and draw it, a GL whose shaders compile, and taps through the input processor the
 * screen set.
 */
public final class AndroidGame {

  public static AndroidLauncher launcher;
  private static AndroidGraphics graphics;
  /**
   * Only passed to the surface calls; the game's own GL calls go to Gdx.gl, which start() sets.
   */
  private static final GL10 GL10 = mock(GL10.class);

  private AndroidGame() {
  }

  /** Writes a file into the app's local storage, where the game keeps its saves. */
  public static void writeLocal(String path, String text) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * First character is the suit, the rest the rank: "H_10" gives {"s":"H","r":"_10"}.
   */
  private static String card(String code) {
    return "{\"s\":\"" + code.charAt(0) + "\",\"r\":\"" + code.substring(1) + "\"}";
  }

  private static String cards(String... codes) {
    StringBuilder json = new StringBuilder("[");
    // The builder holds only "[" before the first card, so every later card gets a leading comma.
    for (String code : codes) json.append(json.length() > 1 ? "," : "").append(card(code));
    return json.append("]").toString();
  }

  /** A table after a trick won by the player, who leads the next one. */
  private static String table(int playerScore, String[][] hands, String... played) {
    StringBuilder players = new StringBuilder("[");
    for (int seat = 0; seat < 4; seat++) {
      players.append(seat > 0 ? "," : "").append("{\"cards\":").append(cards(hands[seat]))
          .append(",\"score\":").append(seat == 0 ? playerScore : 0).append("}");
    }
    return "{\"players\":" + players + "],\"trickCards\":[null,null,null,null],\"playedCards\":"
        + cards(played) + ",\"leadPlayerIndex\":0,\"currentTurn\":0}";
  }

  /**
   * Saves, as the game does after each trick, a hand (hearts trump, player's side made it) after two
   * tricks won by the player, who leads the third.
   */
  public static void saveGameAfterTwoTricks() throws Exception {
    // Each seat starts with four cards here and three after the second trick, while playedCards
    // grows from 4 to 8.
    String afterFirst = table(1, new String[][] {{"HK", "HQ", "CA", "CK"}, {"H_10", "CQ", "CJ", "C_10"},
        {"TA", "TK", "TQ", "TJ"}, {"PA", "PK", "PQ", "PJ"}}, "HA", "H_9", "T_10", "P_10");
    String afterSecond = table(2, new String[][] {{"HQ", "CA", "CK"}, {"CQ", "CJ", "C_10"}, {"TA", "TK", "TJ"},
        {"PA", "PK", "PQ"}}, "HA", "H_9", "T_10", "P_10", "HK", "H_10", "TQ", "PJ");
    // Two tables, oldest first; RewardedUndoTest expects them as a history of 2 and an undo back
    // to the first.
    writeLocal("saves/board.json", "[" + afterFirst + "," + afterSecond + "]");
    // score_0 of 2 matches the two tricks won; undoing one must bring it to 1.
    writeLocal("saves/board_settings.json", "{\"dealer\":3,\"maker\":0,\"hand\":1,\"trump\":\"H\","
        + "\"lastTrick\":{},\"total_US\":0,\"total_THEM\":0,\"alone_US\":-1,\"alone_THEM\":-1,\"score_0\":2,"
        + "\"score_1\":0,\"score_2\":0,\"score_3\":0,\"name_0\":\"\",\"name_1\":\"Ada\",\"name_2\":\"Bob\","
        + "\"name_3\":\"Cleo\",\"stickTheDealer\":false,\"turnItUpToDealer\":true,\"canadianLoner\":false,"
        + "\"targetScore\":10}");
  }

  /** Starts the activity and the game, and runs it until the main menu is up. */
  public static AndroidLauncher start() {
    launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    graphics = (AndroidGraphics) launcher.getGraphics();
    // Gdx.gl must be the mock before any surface call makes the game draw.
    Gdx.gl = Gdx.gl20 = GameHarness.mockGl();
    // The same 1280 x 720 screen GameHarness uses.
    graphics.onSurfaceChanged(GL10, 1280, 720);
    return launcher;
  }

  /** Starts the game and continues the saved game from the main menu; returns the game screen. */
  public static app.valratix.ui.GameScreen continueSavedGame() {
    start();
    toMainMenu();
    // Index 1 must stay the button that continues the saved game.
    tap(((MainMenuScreen) GameAssets.INSTANCE.current).buttons[1]);
    // The screen class in app.game.screen wraps the app.valratix.ui.GameScreen returned below; 300
    // frames are 10 s.
    runUntil(() -> GameAssets.INSTANCE.current instanceof app.game.screen.GameScreen, 300);
    frames(60);
    return ((app.game.screen.GameScreen) GameAssets.INSTANCE.current).game;
  }

  public static void toMainMenu() {
    // Loading may take up to 900 frames, 30 s of game time.
    runUntil(() -> GameAssets.INSTANCE.current instanceof MainMenuScreen, 900);
    frames(40);
  }

  public static void frames(int count) {
    for (int i = 0; i < count; i++) {
      graphics.onDrawFrame(GL10);
      // Robolectric runs tasks posted to the main thread only when its looper is idled, so this
      // runs them once per frame.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  public static void runUntil(BooleanSupplier condition, int maxFrames) {
    // The condition is checked before each frame, so nothing is drawn when it already holds.
    for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) frames(1);
    if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in " + maxFrames + " frames");
  }

  public static void tap(Actor actor) {
    // The actor's centre; stageToScreenCoordinates turns it into y-down screen coordinates, which
    // touch events use.
    Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    actor.getStage().stageToScreenCoordinates(point);
    // Sent to whatever processor the screen set on Gdx.input, pointer 0 and button 0.
    Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
    Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    // One frame so the tap's effects are applied before the caller checks them.
    frames(1);
  }
}
