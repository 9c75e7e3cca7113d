package androidx.lifecycle;

public interface D_2 {
  void t(Object owner);
}
