// Stand-in for HeyTap backup SDK BRPluginService: the service the backup app binds to reach the plug-ins; on the host the backup app's part creates and drives the plug-ins in process, so nothing binds.
package com.heytap.backup.sdk.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BRPluginService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
