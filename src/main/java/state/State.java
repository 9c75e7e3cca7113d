/*
 * Base for states that carry a fixed integer order set at construction.
 */
package state;

public abstract class State {
  public final int order;

  public State(int order) {
    this.order = order;
  }
}
