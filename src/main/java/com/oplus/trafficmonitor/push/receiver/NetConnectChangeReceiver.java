/*
 * Handles two custom broadcasts that drive an existing PushManager: one re-initializes the push
 * SDK and the other starts registration. Nothing happens when the cached Google-services flag is
 * set, when the action matches neither broadcast, or when peekInstance gives no instance.
 */
package com.oplus.trafficmonitor.push.receiver;

import app.datausage.LogUtils;
import app.datausage.SysFeatureUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oplus.trafficmonitor.push.PushManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetConnectChangeReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "NetConnectChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Checked before the action is read, so with this flag set neither broadcast is handled or
        // even logged.
        if (SysFeatureUtils.instance.getCachedGoogleServices()) {
            return;
        }

        // A null intent gives a null action, which matches neither branch below.
        String action = intent != null ? intent.getAction() : null;
        LogUtils.INSTANCE.debug(TAG, "onReceive action: " + action);
        if (Intrinsics.areEqual(action, "com.oplus.trafficmonitor.action.NET_CONNECT_CHANGE")) {
            PushManager peekInstance = PushManager.Companion.peekInstance();
            // A null instance drops the broadcast; it is not retried later.
            if (peekInstance != null) {
                peekInstance.initPushSdk(context);
            }
        } else if (Intrinsics.areEqual(action, "com.oplus.trafficmonitor.action.INIT_PUSH")) {
            PushManager peekInstance2 = PushManager.Companion.peekInstance();
            if (peekInstance2 != null) {
                peekInstance2.startRegistration(context);
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
