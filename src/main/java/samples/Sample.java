/*
 * Mutable pair of an integer value and an enabled flag, starting at zero and false.
 */
package samples;

public class Sample {
  public int value;
  public boolean enabled;
}
