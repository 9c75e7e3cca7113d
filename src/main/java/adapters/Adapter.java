package adapters;

public interface Adapter {
  int getValue(Object thing);

  boolean isEnabled(Object thing);
}
