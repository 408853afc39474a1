package com.valratix.game;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.backends.android.AndroidFileHandle;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** What Robolectric lacks to run the libGDX Android backend. */
public final class AndroidShadows {

  private AndroidShadows() {
  }

  /**
   * Robolectric has no EGL: the GL 2.0 check passes so the activity can start, and GL has no
   * extensions. Frames are 1/30 s apart, whatever time the test takes to render them.
   */
  @Implements(AndroidGraphics.class)
  public static class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
      return true;
    }

    @Implementation
    public boolean supportsExtension(String extension) {
      return false;
    }

    @Implementation
    public float getDeltaTime() {
      // With a fixed step, 30 frames are always one second of game time.
      return 1f / 30f;
    }
  }

  /**
   * Robolectric's asset listing returns every file below a folder; Android's returns the folder's
   * direct children, which is what the game lists.
   */
  @Implements(AndroidFileHandle.class)
  public static class ShadowAndroidFileHandle {
    @RealObject AndroidFileHandle real;

    @Implementation
    public FileHandle[] list() {
      // Direct calls the real list() rather than this shadow, which would otherwise call itself.
      FileHandle[] all = reflector(HandleReflector.class, real).list();
      // Files under the same subfolder yield the same name once; insertion order is kept.
      Set<String> names = new LinkedHashSet<>();
      // Skips the folder path and its slash: listing "ui" turns "ui/buttons/new_game.png" into
      // "buttons"; the root has an empty path, so nothing is skipped.
      int start = real.path().isEmpty() ? 0 : real.path().length() + 1;
      for (FileHandle handle : all) names.add(handle.path().substring(start).split("/")[0]);
      FileHandle[] children = new FileHandle[names.size()];
      int i = 0;
      for (String name : names) children[i++] = real.child(name);
      return children;
    }
  }

  @ForType(AndroidFileHandle.class)
  interface HandleReflector {
    @Direct
    FileHandle[] list();
  }
}
