package checks;

public final class Checks {
  private Checks() {}

  public static void checkNotNull(Object value, String name) {
    if (value == null) throw new NullPointerException("Parameter " + name + " is null");
  }

  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
