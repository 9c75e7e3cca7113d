/*
 * Single callback that receives an integer event code.
 */
package observer;

public interface Observer {
  void onEvent(int event);
}
