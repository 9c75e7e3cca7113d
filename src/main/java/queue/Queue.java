/*
 * Holds only a capacity fixed at construction and stores no elements.
 */
package queue;

public class Queue {
  public final int capacity;

  public Queue(int capacity) {
    this.capacity = capacity;
  }
}
