// Stand-in for HeyTap push SDK DataMessageCallbackService: the service a data push is delivered to; a start intent's "content" extra arrives as a DataMessage in processMessage.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    public static final String EXTRA_CONTENT = "content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CONTENT)) {
            processMessage(this, new DataMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
