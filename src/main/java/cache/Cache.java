/*
 * Records a capacity fixed at construction; it has no other behavior.
 */
package cache;

public class Cache {
  public final int capacity;

  public Cache(int capacity) {
    this.capacity = capacity;
  }
}
