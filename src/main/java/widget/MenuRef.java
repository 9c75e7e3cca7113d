/*
 * Holds a menu, its callback and the showing flag that isShowing reports.
 */
package widget;

import menu.MenuBuilderItem;
import menu.MenuCallback;

public class MenuRef {
  public MenuBuilderItem menu;
  public MenuCallback callback;
  public boolean showing;

  public boolean isShowing() {
    return showing;
  }
}
