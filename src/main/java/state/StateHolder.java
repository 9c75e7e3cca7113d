/*
 * Single shared State with order zero; its private constructor blocks other instances.
 */
package state;

public final class StateHolder extends State {
  public static final StateHolder INSTANCE = new StateHolder();

  private StateHolder() {
    super(0);
  }
}
