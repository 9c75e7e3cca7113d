package androidx.fragment.app;

public class z_2 extends IllegalStateException {}
