package com.oplus.trafficmonitor;

import android.app.Application;
import android.content.Context;

import app.datausage.ThreadManager;
import app.netcontrol.NetworkControlLoader;

import com.oplus.trafficmonitor.backupandrestore.ThreeBrandsOTADataManager;
import com.oplus.trafficmonitor.push.PushManager;

/**
 * The application. It keeps the application context for the code that has none at hand; the
 * accessors below are the spellings its Java and Kotlin callers use, and all read the same field.
 */
public class TrafficMonitorApplication extends Application {
    public static final Companion Companion = new Companion();
    /** Read as a property by Kotlin callers; set when the application is attached. */
    public static Context context;
    private static TrafficMonitorApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The process's handler threads; callers reach them through ThreadManager.peekInstance().
        ThreadManager.getInstance();
        // Push registration (NetConnectChangeReceiver peeks it) and the one-shot OTA data transfer.
        PushManager.Companion.getInstance();
        new ThreeBrandsOTADataManager().startTransfer();
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static TrafficMonitorApplication instance() {
        return instance;
    }

    /** After a uid's network policy changed, the network-control list is read again. */
    public void clearNetworkControlCache() {
        new NetworkControlLoader().clearData();
    }

    public static final class Companion {
        private Companion() {
        }

        public Context getAppContext() {
            return context;
        }

        public Context getContext() {
            return context;
        }

        public TrafficMonitorApplication getInstance() {
            return instance;
        }

        /** For a content provider created in a process whose application is another class. */
        public void init(Context ctx) {
            context = ctx.getApplicationContext();
        }
    }
}
