/*
 * Records which menu a deferred open concerns; OpenRunnable closes it first.
 */
package menu;

public class PendingOpen {
  public final MenuBuilderItem menu;

  public PendingOpen(MenuBuilderItem menu) {
    this.menu = menu;
  }
}
