/*
 * Broadcast receiver that reacts to a config-update-success broadcast. When the intent's
 * ROM_UPDATE_CONFIG_LIST extra names comm_trafficmonitor_appconf_list_v2, it asks the
 * JaltaLorHelper singleton to rebuild the app-info cache in the background. Any other action, a
 * missing or empty list, or a list without that name does nothing.
 */
package app.jaltalor;

import app.datausage.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JaltaLorReceiver extends BroadcastReceiver {
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion;

    static {
        companion = new Companion(null);
    }

    public JaltaLorReceiver() {
        super();
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.INSTANCE.debug("datausage_JaltalorReceiver", "onReceive:" + action);
        if ("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS".equals(action)) {
            try {
                // getStringArrayListExtra returns null when the extra is absent, which the check
                // below treats like an empty list.
                ArrayList configList = intent.getStringArrayListExtra("ROM_UPDATE_CONFIG_LIST");
                if (configList != null && !configList.isEmpty()) {
                    LogUtils.INSTANCE.debug("datausage_JaltalorReceiver", "list:" + configList);
                    if (configList.contains("comm_trafficmonitor_appconf_list_v2")) {
                        // Getting the helper may create it and start its thread, but requestReload
                        // only posts a message, so onReceive returns without parsing.
                        JaltaLorHelper helper = JaltaLorHelper.companion.getInstance(context);
                        if (helper != null) {
                            helper.requestReload();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.INSTANCE.error("datausage_JaltalorReceiver", "Exception = " + e);
            }
        }
    }
}
