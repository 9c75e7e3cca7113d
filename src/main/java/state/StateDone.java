/*
 * State subclass that stores the caller's order and adds nothing.
 */
package state;

public class StateDone extends State {
  public StateDone(int order) {
    super(order);
  }
}
