package com.valratix.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.valratix.ui.GameAssets;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.io.File;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game on libGDX's headless backend (GL mocked, a 1280 x 720 screen, 30 frames a second)
 * and plays it through the same input a player gives: taps on stage actors and touches polled by the
 * game.
 */
public final class GameHarness {

  /** The input the game polls and hands its processors to. */
  public static class TestInput extends MockInput {
    public InputProcessor processor;
    public boolean touched;
    public boolean justTouched;
    public int x;
    public int y;

    /**
     * Kept so tap() can send touches to the processor the current screen set.
     */
    @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
    @Override public InputProcessor getInputProcessor() { return processor; }
    /**
     * touched and justTouched stay as the test sets them until it clears them.
     */
    @Override public boolean isTouched() { return touched; }
    @Override public boolean justTouched() { return justTouched; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
  }

  public static EuchreGame game;
  public static TestInput input;

  private GameHarness() {
  }

  /** Starts the game once per JVM with no saves, and runs it until the main menu is up. */
  public static EuchreGame start() {
    // Later calls return the first game as it is now, without deleting saves again.
    if (game != null) return game;
    deleteSaves();
    return boot();
  }

  /** Starts the game once per JVM on the saves already in saves/ (a player coming back to the game), up to the main menu. */
  public static EuchreGame startOnSaves() {
    // If start() already booted the game, the saves on disk are not read again.
    if (game != null) return game;
    return boot();
  }

  private static EuchreGame boot() {
    // The headless application assigns its own Gdx globals, so the mocks below must be set after
    // it; its empty listener leaves the game to be driven by render() here.
    new HeadlessApplication(new ApplicationAdapter() { });
    Gdx.gl = Gdx.gl20 = mockGl();
    Gdx.graphics = new MockGraphics() {
      @Override public int getWidth() { return 1280; }
      @Override public int getHeight() { return 720; }
      @Override public int getBackBufferWidth() { return 1280; }
      @Override public int getBackBufferHeight() { return 720; }
      @Override public float getDeltaTime() { return 1f / 30f; }
    };
    input = new TestInput();
    Gdx.input = input;
    game = new EuchreGame(null);
    game.create();
    // 600 frames are 20 s of game time at 1/30 s a frame.
    runUntil(() -> GameAssets.INSTANCE.current instanceof app.game.screen.MainMenuScreen, 600);
    // let the menu buttons slide in
    frames(40);
    return game;
  }

  /** A GL whose shaders compile and link, so SpriteBatch can be built. */
  public static GL20 mockGl() {
    GL20 gl = mock(GL20.class);
    // Non-zero handles, since 0 means creation failed.
    when(gl.glCreateShader(anyInt())).thenReturn(1);
    when(gl.glCreateProgram()).thenReturn(1);
    doAnswer(call -> {
      int status = call.getArgument(1);
      // Writes 1 for a successful compile; other queries leave the buffer as the caller filled it.
      if (status == GL20.GL_COMPILE_STATUS) ((IntBuffer) call.getArgument(2)).put(0, 1);
      return null;
    }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
    doAnswer(call -> {
      int status = call.getArgument(1);
      if (status == GL20.GL_LINK_STATUS) ((IntBuffer) call.getArgument(2)).put(0, 1);
      return null;
    }).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
    return gl;
  }

  public static void deleteSaves() {
    // The relative folder "saves" in the working directory; listFiles gives null when it does not
    // exist.
    File[] saves = new File("saves").listFiles();
    // File.delete fails on a non-empty folder, so only files directly in saves/ are sure to go.
    if (saves != null) for (File save : saves) save.delete();
  }

  public static void frames(int count) {
    for (int i = 0; i < count; i++) game.render();
  }

  /** Renders frames until the condition holds; fails after maxFrames. */
  public static void runUntil(BooleanSupplier condition, int maxFrames) {
    // At most maxFrames renders, checking the condition before each one.
    for (int i = 0; i < maxFrames; i++) {
      if (condition.getAsBoolean()) return;
      game.render();
    }
    if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in " + maxFrames + " frames");
  }

  /** Taps the middle of an actor through the input processor the screen set, as a finger would. */
  public static void tap(Actor actor) {
    Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    Stage stage = actor.getStage();
    stage.stageToScreenCoordinates(point);
    input.processor.touchDown((int) point.x, (int) point.y, 0, 0);
    input.processor.touchUp((int) point.x, (int) point.y, 0, 0);
    // One frame so the tap's effects are applied before the caller checks them.
    game.render();
  }
}
