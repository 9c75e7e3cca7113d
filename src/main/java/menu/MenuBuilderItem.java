/*
 * Tracks an open flag; close clears it, and getRoot returns this item.
 */
package menu;

public class MenuBuilderItem {
  public boolean open;

  public MenuBuilderItem getRoot() {
    return this;
  }

  public void close(boolean allMenusAreClosing) {
    open = false;
  }
}
