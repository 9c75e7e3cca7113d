/*
 * A menu listener that holds the host it asks to prepare the menu.
 */
package androidx.fragment.app;

public class MenuProvider implements core.Listener {
  public final Host host;

  public MenuProvider(Host host) {
    this.host = host;
  }

  public interface Host {
    void onPrepareMenu();
  }
}
