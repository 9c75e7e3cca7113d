package handlers;

import android.net.Uri;
import io.Stream;
import java.io.IOException;

public interface Handler2 {
  Object parse(Uri uri, Stream inputStream) throws IOException;
}
