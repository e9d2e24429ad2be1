// Stand-in for the COUI UI library's COUIStatusBarResponseUtil: while resumed, reports each status-bar tap (broadcast ACTION_STATUS_BAR_CLICKED) to a listener.
package com.coui.appcompat.statusbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class COUIStatusBarResponseUtil {
    /** Sent by the system UI (or a test) when the status bar is tapped. */
    public static final String ACTION_STATUS_BAR_CLICKED = "com.coui.appcompat.action.STATUS_BAR_CLICKED";

    public interface StatusBarClickListener {
        void onStatusBarClicked();
    }

    private final Activity activity;
    private StatusBarClickListener listener;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onStatusBarClicked();
            }
        }
    };

    public COUIStatusBarResponseUtil(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarClickListener(StatusBarClickListener l) {
        listener = l;
    }

    public void onResume() {
        if (!registered && activity != null) {
            activity.registerReceiver(receiver, new IntentFilter(ACTION_STATUS_BAR_CLICKED), Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    public void onPause() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
