package settings;

import java.util.Map;

import server.AdServer;

/**
 * Settings from the mediation server, fetched once and then kept.
 */
public final class RemoteSettings {
    public static Map<String, Long> settings;

    public static synchronized void ensureLoaded() {
        if (settings == null) {
            // A null result leaves settings null, so the next call fetches again.
            settings = AdServer.fetchSettings();
        }
    }

    /**
     * Gives the default when the settings are not loaded or lack the key.
     */
    public static synchronized long getLong(String key, long defaultValue) {
        Long value = settings == null ? null : settings.get(key);
        // Only a non-null value is unboxed, so a missing key never throws.
        return value == null ? defaultValue : value;
    }
}
