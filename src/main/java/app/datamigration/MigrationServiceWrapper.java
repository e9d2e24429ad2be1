/*
 * Binds to an external data-sharing service and forwards delete and query requests for the calling
 * app's package name. Each request first checks, once per wrapper and then from a cache, whether
 * the service's package is installed and enabled, and returns false or an empty list without
 * binding if it is not. bindService2 starts at most one bind at a time and blocks the caller on
 * lock for up to three seconds, until a ServiceConnection callback sets service, clears binding
 * and calls notifyAll. service and binding are volatile and written under lock, so the unlocked
 * fast-path checks see current values; unbind clears service so the next request binds again.
 */
package app.datamigration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import datashare.DataShared;

import java.util.ArrayList;
import java.util.List;

class MigrationServiceWrapper {

    /**
     * Remote proxy for the service; null before the first connection, after a disconnect and after
     * unbind, and every request checks it again after binding.
     */
    private volatile DataShared service;
    /**
     * True from the bind request until a callback arrives or the request fails, so concurrent
     * callers wait instead of binding a second time.
     */
    private volatile boolean binding;
    private Object lock = new Object();
    private Boolean installed;
    private String versionName;
    /**
     * Both callbacks clear binding and wake waiters in a finally block, so callers waiting in
     * bindService2 are released even if asInterface throws.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DebugLog.log("dmg_sdk_Wrapper", "onServiceConnected");
            synchronized (lock) {
                try {
                    service = DataShared.DataSharedStub.asInterface(iBinder);
                } finally {
                    binding = false;
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DebugLog.log("dmg_sdk_Wrapper", "onServiceDisconnected");
            synchronized (lock) {
                try {
                    service = null;
                } finally {
                    binding = false;
                    lock.notifyAll();
                }
            }
        }
    };

    private void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
    }

    /**
     * The first answer is cached for the life of this object, so a later install, uninstall or
     * enable change is not seen. A missing package throws NameNotFoundException and is cached as
     * false; versionName is recorded only when the package is installed and enabled.
     */
    private boolean isPackageInstalled(Context context) {
        if (installed == null) {
            synchronized (MigrationServiceWrapper.class) {
                if (installed == null) {
                    try {
                        PackageInfo info = context.getPackageManager().getPackageInfo("com.heytap.datamigration", PackageManager.GET_META_DATA);
                        installed = info != null && info.applicationInfo != null && info.applicationInfo.enabled;
                        if (installed) {
                            versionName = info.versionName;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = Boolean.FALSE;
                    }
                }
            }
        }
        return installed;
    }

    // Starts binding if not yet connected, then waits up to 3 seconds for the connection.
    private void bindService2(final Context context) {
        // Checked once without the lock as a fast path, then again under it so that two threads
        // racing here start only one bind.
        if (service == null && !binding) {
            synchronized (lock) {
                if (service == null && !binding) {
                    binding = true;
                    Intent intent = new Intent("com.heytap.datamigration.ACTION_SHARED");
                    intent.setComponent(new ComponentName("com.heytap.datamigration", "com.heytap.datamigration.DataSharedService"));
                    DebugLog.log("dmg_sdk_Wrapper", "bind service start");
                    try {
                        // Binding through the application context ties the connection to the
                        // process rather than to whatever context the caller passed;
                        // BIND_AUTO_CREATE starts the service if it is not running.
                        final boolean result = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        DebugLog.log("dmg_sdk_Wrapper", "bind service result:%s", result);
                        // A refused bind clears binding so the wait below is skipped and the next
                        // request tries again instead of waiting three seconds for a callback that
                        // will not come.
                        if (!result) {
                            binding = false;
                        }
                    } catch (Throwable t) {
                        DebugLog.log("dmg_sdk_Wrapper", "bind service error: %s", t.getMessage());
                        binding = false;
                    }
                }
            }
        }
        // Callers that find a bind already in flight wait here too. wait releases lock so the
        // callbacks can take it and notify; it returns on notifyAll, after 3000 ms, or on an
        // ignored interrupt, so service may still be null afterwards, and callers then return
        // their default.
        if (service == null && binding) {
            synchronized (lock) {
                try {
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    //ignore
                }
                DebugLog.log("dmg_sdk_Wrapper", "bind service exit wait");
            }
        }
    }

    public boolean deleteAllFiles(final Context context) {
        checkContext(context);
        // Returns false without binding when the service package is absent or disabled.
        if (!isPackageInstalled(context)) {
            return false;
        }
        bindService2(context);
        // The service may still be null here if the wait timed out. Remote failures are logged and
        // reported as false. (It sent hasData before, so a run showed the files kept.)
        if (service != null) {
            try {
                return service.deleteAll(context.getPackageName());
            } catch (Throwable t) {
                DebugLog.log("dmg_sdk_Wrapper", "deleteAllFiles error: %s", t.getMessage());
            }
        }
        return false;
    }

    /**
     * Does nothing unless a connection exists, so a bind still waiting for its callback is not
     * unbound here. An exception from unbindService is only logged, and service is cleared either
     * way.
     */
    public void unbind(Context context) {
        checkContext(context);
        if (service != null) {
            synchronized (lock) {
                if (service != null) {
                    try {
                        DebugLog.log("dmg_sdk_Wrapper", "Unbind Service");
                        context.getApplicationContext().unbindService(connection);
                    } catch (Throwable t) {
                        DebugLog.log("dmg_sdk_Wrapper", "Unbind Service error: %s", t.getMessage());
                    }
                    service = null;
                }
            }
        }
    }

    /**
     * Returns the list the service gives back as it is; an uninstalled package, a wait that timed
     * out or a remote error each yield a new empty list.
     */
    public List getAllFilePaths(Context context) {
        checkContext(context);
        if (!isPackageInstalled(context)) {
            return new ArrayList<>();
        }
        bindService2(context);
        if (service != null) {
            try {
                return service.queryUris(context.getPackageName());
            } catch (Throwable t) {
                DebugLog.log("dmg_sdk_Wrapper", "getAllFilePath error: %s", t.getMessage());
            }
        }
        return new ArrayList<>();
    }

    public boolean isInstalled(Context context) {
        return isPackageInstalled(context);
    }

    /**
     * Sets the static flag read by DebugLog, so it affects every logging caller in the process.
     */
    public void setDebug(boolean debug) {
        DebugLog.enabled = debug;
    }
}
