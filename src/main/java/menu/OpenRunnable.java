/*
 * When run, closes the menu of the pending open, if there is one, and then performs the requested
 * open in that order.
 */
package menu;

import compat.Holder;

public class OpenRunnable implements Runnable {
  private final PendingOpen next;
  private final MenuOpenRequest request;

  public OpenRunnable(
      Holder holder, PendingOpen next, MenuOpenRequest request, MenuBuilderItem menu, int kind) {
    this.next = next;
    this.request = request;
  }

  @Override
  public void run() {
    if (next != null) next.menu.close(false);
    request.open();
  }
}
