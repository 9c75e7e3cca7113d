package com.google.android.gms.internal.measurement;

import java.util.List;

// An app's EES config: the scripts that its event editing engine runs.
public final class EesConfig {

    public final List<String> scripts;

    public EesConfig(final List<String> scripts) {
        this.scripts = scripts;
    }

    /**
     * Zero scripts means ConfigStore makes no engine for the app.
     */
    public int scriptCount() {
        return scripts.size();
    }
}
