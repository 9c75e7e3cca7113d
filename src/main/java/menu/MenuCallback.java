/*
 * Lets a listener hear of a menu closing or a submenu opening.
 */
package menu;

public interface MenuCallback {
  void onCloseMenu(MenuBuilderItem menu, boolean allMenusAreClosing);

  boolean onOpenSubMenu(MenuBuilderItem menu);
}
