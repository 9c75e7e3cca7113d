/*
 * Notifies when hover enters an item, passing the open request, and when hover leaves an item.
 */
package widget;

import android.view.MenuItem;
import menu.MenuBuilderItem;
import menu.MenuOpenRequest;

public interface MenuCallback {
  void onItemHoverEnter(MenuBuilderItem menu, MenuOpenRequest request);

  void onItemHoverExit(MenuBuilderItem menu, MenuItem item);
}
