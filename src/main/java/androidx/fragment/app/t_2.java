package androidx.fragment.app;

public class t_2 {
  public boolean s0;

  public void C() {}
}
