/*
 * Sets the allowed capture policy on a caller's AudioAttributes.Builder, changing that builder in
 * place.
 */
package media;

import android.media.AudioAttributes;

public final class AttributesHelper {
  private AttributesHelper() {}

  public static void apply(AudioAttributes.Builder builder, int allowedCapturePolicy) {
    builder.setAllowedCapturePolicy(allowedCapturePolicy);
  }
}
