package androidx.media;

public class AudioAttributesCompat {
  public static int b;
}
