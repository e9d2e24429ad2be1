// Stand-in for the vendor reset-settings service base: the system's "reset settings" starts the service, which runs doRecoveryOperation once.
package com.oplus.trafficmonitor.backupandrestore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class RecoveryService extends Service {
    public abstract boolean doRecoveryOperation(Context context);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doRecoveryOperation(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
