/*
 * Links an activity's action bar, which holds a Toolbar, to the window callback that is told when
 * a panel menu is prepared, opened or closed.
 */
package compat;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import menu.MenuBuilderItem;

public class ActivityRef {
  public final Bar bar;
  public final WindowCallback windowCallback;

  public ActivityRef(Bar bar, WindowCallback windowCallback) {
    this.bar = bar;
    this.windowCallback = windowCallback;
  }

  public static class Bar {
    public Toolbar toolbar;
  }

  public interface WindowCallback {
    void onPanelClosed(int featureId, MenuBuilderItem menu);

    boolean onPreparePanel(int featureId, View view, MenuBuilderItem menu);

    boolean onMenuOpened(int featureId, MenuBuilderItem menu);
  }
}
