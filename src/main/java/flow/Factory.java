package flow;

import symbol.Key;

public final class Factory {
  private Factory() {}

  public static final Key NO_VALUE = new Key("NO_VALUE");
}
