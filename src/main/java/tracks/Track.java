/*
 * Holds sample infos and builds their SampleSet only when first asked.
 */
package tracks;

import media.SampleInfo;
import source.Event;
import source.SampleSet;

public class Track implements Event {
  public SampleSet sampleSet;
  private final SampleInfo[] samples;

  public Track(SampleInfo... samples) {
    this.samples = samples;
  }

  public void ensurePrepared() {
    // Only the first call builds the set; later calls keep the same SampleSet.
    if (sampleSet == null) sampleSet = new SampleSet(samples);
  }
}
