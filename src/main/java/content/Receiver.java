/*
 * Gives a received content item's details and links, and lets the receiver ask for permission to
 * read it.
 */
package content;

import android.content.ClipDescription;
import android.net.Uri;

public interface Receiver {
  Object getInputContentInfo();

  ClipDescription getDescription();

  Uri getContentUri();

  void requestPermission();

  Uri getLinkUri();
}
