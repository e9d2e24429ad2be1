package com.oplus.trafficmonitor;

import android.app.Application;
import android.content.Context;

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
