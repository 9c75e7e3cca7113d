/*
 * Exposes one shared Key named NULL; Key defines no equals, so it matches only itself.
 */
package sentinel;

import symbol.Key;

public final class Sentinel {
  private Sentinel() {}

  public static final Key NULL = new Key("NULL");
}
