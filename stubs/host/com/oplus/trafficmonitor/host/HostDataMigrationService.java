// Stand-in for the data-migration app's DataSharedService (com.heytap.datamigration): keeps files per package
// and answers the IDataShared binder calls hasData, queryUris (file Uris) and deleteAll. install() makes the
// package present and the host hand this service's binder to bindService.
package com.oplus.trafficmonitor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

public final class HostDataMigrationService extends Service {
    public static final String PACKAGE = "com.heytap.datamigration";
    private static final String DESCRIPTOR = "com.heytap.datashared.IDataShared";
    private static final int HAS_DATA = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int DELETE_ALL = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int QUERY_URIS = IBinder.FIRST_CALL_TRANSACTION + 6;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != HAS_DATA && code != DELETE_ALL && code != QUERY_URIS) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            List<Uri> uris = files(HostDataMigrationService.this, data.readString());
            reply.writeNoException();
            if (code == QUERY_URIS) {
                reply.writeTypedList(uris);
            } else if (code == HAS_DATA) {
                reply.writeInt(uris.isEmpty() ? 0 : 1);
            } else {
                for (Uri uri : uris) {
                    new File(uri.getPath()).delete();
                }
                reply.writeInt(1);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Installs the migration app and serves this service to binds of its DataSharedService. */
    public static void install(Application app) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PACKAGE;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PACKAGE;
        pi.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(pi);
        Intent intent = new Intent("com.heytap.datamigration.ACTION_SHARED");
        ComponentName component = new ComponentName(PACKAGE, PACKAGE + ".DataSharedService");
        intent.setComponent(component);
        IBinder service = Robolectric.setupService(HostDataMigrationService.class).onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);
    }

    /** Keeps a file for a package, as the old brand's app left it. */
    public static void put(Context context, String pkg, String name, String text) throws IOException {
        File dir = dir(context, pkg);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static List<Uri> files(Context context, String pkg) {
        List<Uri> uris = new ArrayList<>();
        File[] files = dir(context, pkg).listFiles();
        if (files != null) {
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }

    private static File dir(Context context, String pkg) {
        return new File(context.getApplicationContext().getFilesDir(), "datamigration/" + pkg);
    }
}
