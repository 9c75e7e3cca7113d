/*
 * Classifies a MIME type as an image by its case-sensitive prefix; null throws.
 */
package media;

public final class MimeTypes {
  private MimeTypes() {}

  public static boolean isImage(String mimeType) {
    return mimeType.startsWith("image/");
  }
}
