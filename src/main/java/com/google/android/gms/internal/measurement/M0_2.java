package com.google.android.gms.internal.measurement;

import java.util.List;

// An app's EES config: the scripts that its event editing engine runs.
public final class M0_2 {

    public final List<String> scripts;

    public M0_2(final List<String> scripts) {
        this.scripts = scripts;
    }

    public int q() {
        return scripts.size();
    }
}
