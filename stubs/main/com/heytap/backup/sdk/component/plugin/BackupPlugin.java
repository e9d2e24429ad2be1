// Stand-in for HeyTap backup SDK BackupPlugin: base of a backup plug-in; keeps what the backup app gives it and opens files for writing under the backup folder.
package com.heytap.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;

import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.component.BRPluginHandler;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BackupPlugin {
    private Context context;
    private BREngineConfig config;
    /** The streams stay referenced so that their descriptors stay open while the plug-in uses them. */
    private final List<FileOutputStream> openFiles = new ArrayList<>();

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

    /** Creates (or empties) the file at path, with its folders, and returns a descriptor open for writing; null if it cannot be created. */
    public FileDescriptor getFileDescriptor(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            openFiles.add(out);
            return out.getFD();
        } catch (IOException e) {
            return null;
        }
    }

    public abstract Bundle onPrepare(Bundle bundle);

    public abstract Bundle onPreview(Bundle bundle);

    public abstract void onBackup(Bundle bundle);

    public abstract void onPause(Bundle bundle);

    public abstract void onContinue(Bundle bundle);

    public abstract void onCancel(Bundle bundle);

    public abstract Bundle onDestroy(Bundle bundle);
}
