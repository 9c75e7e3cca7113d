/*
 * IOException subclass that can only be built through create, which keeps both a message and a
 * cause.
 */
package media;

import java.io.IOException;

public class ParseException extends IOException {
  private ParseException(String message, Throwable cause) {
    super(message, cause);
  }

  public static ParseException create(String message, Throwable cause) {
    return new ParseException(message, cause);
  }
}
