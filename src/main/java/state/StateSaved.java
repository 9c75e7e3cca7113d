/*
 * State subclass whose order the caller supplies unchanged.
 */
package state;

public class StateSaved extends State {
  public StateSaved(int order) {
    super(order);
  }
}
