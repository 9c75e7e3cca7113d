/*
 * Concrete State that only passes its order on to the base.
 */
package state;

public class StateDefault extends State {
  public StateDefault(int order) {
    super(order);
  }
}
