/*
 * Told either the result of a success or the cause of a failure.
 */
package callbacks;

public interface Callback {
  void onSuccess(Object result);

  void onFailure(Throwable cause);
}
