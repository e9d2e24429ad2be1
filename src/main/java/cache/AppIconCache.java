package cache;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** App icons by uid (as text), kept for the process. */
public class AppIconCache {
    private final Map<String, Drawable> icons = new HashMap<>();

    public synchronized Drawable get(String key) {
        return icons.get(key);
    }

    public synchronized void put(String key, Drawable icon) {
        icons.put(key, icon);
    }
}
