package stats;

import android.content.Context;

import app.datausage.LogUtils;

import java.util.Map;

/**
 * Statistics events. The vendor statistics SDK is not present, so each event is written to the
 * log: app id, event id, its values and whether it was to be uploaded at once.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(Context context, String appId, int eventId, Map<String, String> values, boolean uploadNow) {
        LogUtils.debug("datausage_EventLogger", "event " + appId + "/" + eventId + " " + values + " uploadNow=" + uploadNow);
    }
}
