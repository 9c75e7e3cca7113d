/*
 * Parses a stream read from a Uri into an object, and may throw IOException.
 */
package handlers;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public interface Handler2 {
  Object parse(Uri uri, InputStream inputStream) throws IOException;
}
