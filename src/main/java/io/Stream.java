package io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class Stream extends FilterInputStream {
  public Stream(InputStream in) {
    super(in);
  }
}
