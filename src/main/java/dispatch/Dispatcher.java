/*
 * Receives an int result through onResult.
 */
package dispatch;

public interface Dispatcher {
  void onResult(int result);
}
