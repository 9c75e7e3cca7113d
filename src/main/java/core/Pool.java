/*
 * Records a capacity fixed at construction; it has no other behavior.
 */
package core;

public class Pool {
  public final int capacity;

  public Pool(int capacity) {
    this.capacity = capacity;
  }
}
