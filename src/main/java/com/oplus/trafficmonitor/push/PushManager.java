package com.oplus.trafficmonitor.push;

import android.content.Context;

import app.datausage.LogUtils;

import com.heytap.msp.push.HeytapPushManager;

/**
 * The app's push registration, made when the app starts: NetConnectChangeReceiver initialises the
 * push SDK and starts the registration; the register id is kept through TrafficSpHelper.
 */
public final class PushManager {
    public static final Companion Companion = new Companion();
    public static final String KEY_REGISTER_ID = "push_register_id";
    private static volatile PushManager instance;

    public void initPushSdk(Context context) {
        HeytapPushManager.init(context, false);
    }

    public void startRegistration(Context context) {
        HeytapPushManager.register(context, (code, registerId) -> {
            LogUtils.INSTANCE.debug("PushManager", "onRegister code: " + code);
            if (code == 0) {
                TrafficSpHelper.putPref(context, KEY_REGISTER_ID, registerId);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized PushManager getInstance() {
            if (instance == null) {
                instance = new PushManager();
            }
            return instance;
        }

        public PushManager peekInstance() {
            return instance;
        }
    }
}
