/*
 * Receives broadcasts and, only when operator PCO handling is enabled, logs the action and passes
 * the roaming-state action to AppBackgroundUtils with the receiving context. Whatever the action
 * or flag, onReceive then exits the process, so one broadcast is handled per process start.
 */
package com.oplus.trafficmonitor.backgrounddata;

import app.datausage.AppBackgroundUtils;
import app.datausage.LogUtils;
import app.traffic.pco.ExpOperatorManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class RoamingStatusReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ExpOperatorManager.INSTANCE.isOperatorPcoEnabled()) {
            LogUtils.INSTANCE.debug("RoamingStatusReceiver", "onReceive: " + action);
            // Only this exact action string triggers the update; any other action is just logged.
            if ("oplus.intent.acton.RoamingState".equals(action)) {
                AppBackgroundUtils.INSTANCE.onRoamingStateChanged(context);
            }
        }
        // The process is terminated after every broadcast.
        System.exit(0);
        // Reached only if System.exit returns, which it does not when it halts the JVM.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
