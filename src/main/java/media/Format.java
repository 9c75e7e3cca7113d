/*
 * Holds one mutable sample MIME type string, null until assigned.
 */
package media;

public class Format {
  public String sampleMimeType;
}
