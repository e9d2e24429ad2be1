// Stand-in for HeyTap backup SDK RestorePlugin: base of a restore plug-in; keeps what the backup app gives it and opens files of the restore folder.
package com.heytap.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;

import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.component.BRPluginHandler;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class RestorePlugin {
    private Context context;
    private BREngineConfig config;
    /** The streams stay referenced so that their descriptors stay open while the plug-in uses them. */
    private final List<FileInputStream> openFiles = new ArrayList<>();

    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public BREngineConfig getBREngineConfig() {
        return config;
    }

    /** A descriptor of the file at path open for reading (the plug-ins pass ParcelFileDescriptor.MODE_READ_ONLY); null if there is no such file. */
    public FileDescriptor getFileDescriptor(String path, int mode) {
        try {
            FileInputStream in = new FileInputStream(path);
            openFiles.add(in);
            return in.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    public abstract Bundle onPrepare(Bundle bundle);

    public abstract Bundle onPreview(Bundle bundle);

    public abstract void onRestore(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);
}
