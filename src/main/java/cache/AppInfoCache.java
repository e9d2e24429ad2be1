package cache;

import java.util.HashMap;
import java.util.Map;

import appinfo.AppInfoEntry;

/** App labels and icons by uid (as text), kept for the process; a null entry is kept too. */
public class AppInfoCache {
    private final Map<String, AppInfoEntry> entries = new HashMap<>();

    public synchronized AppInfoEntry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, AppInfoEntry entry) {
        entries.put(key, entry);
    }
}
