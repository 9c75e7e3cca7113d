/*
 * A base class with one public boolean field and one empty method.
 */
package androidx.fragment.app;

public class Fragment {
  public boolean s0;

  public void C() {}
}
