/*
 * Gives an int value and an enabled flag for a sample.
 */
package adapters;

public interface Adapter {
  int getValue(Object sample);

  boolean isEnabled(Object sample);
}
