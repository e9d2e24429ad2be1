// Stand-in for HeyTap push SDK HeytapPushManager: init, then register, which answers the app's callback with code 0 and this install's register id (no push server: the id is made once, locally).
package com.heytap.msp.push;

import android.content.Context;

import java.util.UUID;

public final class HeytapPushManager {
    /** The code a registration gets before init. */
    public static final int CODE_NOT_INITIALIZED = -1;
    private static boolean initialized;
    private static String registerId;

    private HeytapPushManager() {
    }

    public interface RegisterCallback {
        void onRegister(int code, String registerId);
    }

    public static synchronized void init(Context context, boolean debug) {
        initialized = true;
    }

    public static synchronized void register(Context context, RegisterCallback callback) {
        if (!initialized) {
            callback.onRegister(CODE_NOT_INITIALIZED, null);
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString();
        }
        callback.onRegister(0, registerId);
    }
}
