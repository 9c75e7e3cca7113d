/*
 * Callback that receives the Event source asking for loading to continue.
 */
package source;

public interface Listener {
  void onContinueLoadingRequested(Event source);
}
