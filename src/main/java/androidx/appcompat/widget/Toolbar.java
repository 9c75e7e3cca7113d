package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;
import menu.MenuPresenterCallback;
import widget.MenuRef;

public class Toolbar {
  public MenuPresenterCallback m0;
  public final V v = new V();
  public final E e0 = new E();
  public boolean menuOpen;

  public boolean isMenuOpen() {
    return menuOpen;
  }

  public static final class V {
    public MenuRef O;
  }

  public static final class E {
    public final CopyOnWriteArrayList<core.Listener> b = new CopyOnWriteArrayList<>();
  }
}
