/*
 * Records a capacity fixed at construction; it has no other behavior.
 */
package core;

public class Store {
  public final int capacity;

  public Store(int capacity) {
    this.capacity = capacity;
  }
}
