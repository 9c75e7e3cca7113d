package F2;

import android.util.LruCache;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.M0_2;

import java.util.HashMap;

public final class ConfigStore {

    public final HashMap<String, M0_2> eesConfigs = new HashMap<>();

    // Makes an app's engine from its EES config on first use; an app without scripts has none.
    public final LruCache<String, F_2> eesCache = new LruCache<String, F_2>(20) {
        @Override
        protected F_2 create(final String appId) {
            M0_2 config = eesConfigs.get(appId);
            return config == null || config.q() == 0 ? null : new F_2(config);
        }
    };
}
