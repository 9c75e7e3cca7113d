/*
 * Receives a selected item together with its menu, and menu mode changes.
 */
package menu;

import android.view.MenuItem;

public interface MenuPresenterCallback {
  boolean onMenuItemSelected(MenuBuilderItem menu, MenuItem item);

  void onMenuModeChange(MenuBuilderItem menu);
}
