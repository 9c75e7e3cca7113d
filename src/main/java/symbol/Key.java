/*
 * Wraps a name; with no equals override, two Keys match only by identity.
 */
package symbol;

public final class Key {
  public final String name;

  public Key(String name) {
    this.name = name;
  }
}
