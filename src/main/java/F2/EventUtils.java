/*
 * Converts event data between forms: a Bundle into a map, and an event editing engine event back
 * into an Event whose params are a Bundle.
 */
package F2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.EesEvent;

import java.util.HashMap;
import java.util.Map;

public final class EventUtils {

    // Copies the bundle's values into a map; null values are kept only when keepNulls is set.
    public static HashMap<String, Object> bundleToMap(final boolean keepNulls, final Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null || keepNulls) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static Event toEvent(final EesEvent event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> param : event.params.entrySet()) {
            Object value = param.getValue();
            // Only Long and Double keep their type; any other value becomes text, so an Integer 3
            // is stored as the string "3" and a Boolean true as "true".
            if (value instanceof Long) {
                bundle.putLong(param.getKey(), (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(param.getKey(), (Double) value);
            } else {
                bundle.putString(param.getKey(), value == null ? null : value.toString());
            }
        }
        // The origin is always app, whatever the engine event held.
        return new Event(event.name, new EventParams(bundle), "app", event.timestamp);
    }
}
