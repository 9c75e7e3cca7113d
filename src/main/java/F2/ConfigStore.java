package F2;

import android.util.LruCache;

import com.google.android.gms.internal.measurement.EesConfig;
import com.google.android.gms.internal.measurement.EesEngine;

import java.util.HashMap;

public final class ConfigStore {

    public final HashMap<String, EesConfig> eesConfigs = new HashMap<>();

    // Makes an app's engine from its EES config on first use; an app without scripts has none.
    public final LruCache<String, EesEngine> eesCache = new LruCache<String, EesEngine>(20) {
        @Override
        protected EesEngine create(final String appId) {
            EesConfig config = eesConfigs.get(appId);
            // LruCache caches nothing for a null, so each later get for an app without scripts
            // calls create again.
            return config == null || config.scriptCount() == 0 ? null : new EesEngine(config);
        }
    };
}
