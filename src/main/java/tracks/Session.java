/*
 * Groups tracks with a callback that adds onPrepared to Listener. trackGroups starts null, and
 * pendingCount starts at the track count.
 */
package tracks;

import java.util.List;
import source.Event;
import source.Listener;
import source.SampleSet;

public class Session implements Event {
  public int pendingCount;
  public final List<Track> tracks;
  public SampleSet trackGroups;
  public final Callback callback;

  public Session(List<Track> tracks, Callback callback) {
    this.tracks = tracks;
    this.callback = callback;
    // For example, three tracks give a starting count of 3.
    this.pendingCount = tracks.size();
  }

  public interface Callback extends Listener {
    void onPrepared(Session session);
  }
}
