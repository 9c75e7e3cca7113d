/*
 * Single-method callback that OpenRunnable invokes to perform a menu open.
 */
package menu;

public interface MenuOpenRequest {
  void open();
}
