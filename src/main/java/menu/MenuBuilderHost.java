/*
 * Holds a Handler and a mutable list of pending opens that is empty at construction.
 */
package menu;

import android.os.Handler;
import java.util.ArrayList;
import java.util.List;

public class MenuBuilderHost {
  public final Handler handler;
  public final List<PendingOpen> pendingOpens = new ArrayList<>();

  public MenuBuilderHost(Handler handler) {
    this.handler = handler;
  }
}
