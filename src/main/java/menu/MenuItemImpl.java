/*
 * A menu item whose getRoot walks up the parent chain until it reaches an item that returns
 * itself.
 */
package menu;

import android.view.MenuItem;

public class MenuItemImpl extends MenuBuilderItem {
  public final MenuBuilderItem parent;
  public final MenuItem item;

  public MenuItemImpl(MenuBuilderItem parent, MenuItem item) {
    this.parent = parent;
    this.item = item;
  }

  @Override
  public MenuBuilderItem getRoot() {
    // A null parent throws NullPointerException here.
    return parent.getRoot();
  }
}
