package F2;

import android.content.Context;
import android.content.SharedPreferences;

// The client's settings, kept in SharedPreferences.
public final class PersistedSettings {

    private final SharedPreferences preferences;
    /**
     * Its value is stored under the key "app_instance_id".
     */
    public final Pref appInstanceIdPref = new Pref("app_instance_id");

    public PersistedSettings(final Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE);
    }

    public ConsentSettings getConsentSettings() {
        return new ConsentSettings();
    }

    public final class ConsentSettings {

        // A consent is granted unless it is stored as denied (false) under its type's name.
        public boolean isGranted(final ConsentType type) {
            return preferences.getBoolean(type.name(), true);
        }
    }

    public final class Pref {

        private final String key;

        Pref(final String key) {
            this.key = key;
        }

        // A null value removes the setting.
        public void setValue(final String value) {
            if (value == null) {
                // apply writes asynchronously: reads see the change at once, but the disk write
                // may come later.
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putString(key, value).apply();
            }
        }
    }
}
