package util;

import android.os.Build;

public final class Build2 {
  private Build2() {}

  // Not final, so tests can pick an API level.
  public static int SDK_INT = Build.VERSION.SDK_INT;
}
