package androidx.fragment.app;

public class M_2 implements core.Listener {
  public final Menus a;

  public M_2(Menus a) {
    this.a = a;
  }

  public interface Menus {
    void t();
  }
}
