/*
 * Holds a toolbar's menu state: the presenter callback, the action menu view with its presenter, a
 * host of menu listeners, and whether the menu is open.
 */
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;
import menu.MenuPresenterCallback;
import widget.MenuRef;

public class Toolbar {
  public MenuPresenterCallback menuCallback;
  public final ActionMenuView menuView = new ActionMenuView();
  public final MenuHost menuHost = new MenuHost();
  public boolean menuOpen;

  public boolean isMenuOpen() {
    return menuOpen;
  }

  public static final class ActionMenuView {
    public MenuRef presenter;
  }

  public static final class MenuHost {
    /**
     * A copy-on-write list: a walk sees a snapshot, so listeners can be added or removed while it
     * runs.
     */
    public final CopyOnWriteArrayList<core.Listener> listeners = new CopyOnWriteArrayList<>();
  }
}
