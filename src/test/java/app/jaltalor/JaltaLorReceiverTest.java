/*
 * Sends the config-update broadcast with a list of config names and checks the package config
 * parser that it rebuilds. sendConfigUpdate drains the main looper, where the receiver runs, and
 * then the worker looper named datausage_JaltalorHelper, so work passed to that thread also
 * finishes. The second test registers a local provider that serves a truncated downloaded list.
 */
package app.jaltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The config updater's broadcast reloads the per-package config. */
@RunWith(RobolectricTestRunner.class)
public class JaltaLorReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Clearing both static current instances makes each test start like a new process;
        // otherwise a parser from an earlier test could satisfy the checks.
        JaltaLorHelper.setCurrentInstance(null);
        AppConfParser.setCurrentInstance(null);
    }

    private void sendConfigUpdate(String... names) {
        Intent intent = new Intent("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS");
        intent.putStringArrayListExtra("ROM_UPDATE_CONFIG_LIST", new ArrayList<>(List.of(names)));
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The worker is found by thread name among every looper Robolectric tracks; other loopers
        // are left as they are.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("datausage_JaltalorHelper".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void reloadReadsIsSystemAppFromAsset() {
        // A list that lacks the app's config name must not start a reload, so the helper is still
        // unset.
        sendConfigUpdate("other_list");
        assertNull(JaltaLorHelper.getCurrentInstance());

        sendConfigUpdate("other_list", "comm_trafficmonitor_appconf_list_v2");
        AppConfParser parser = AppConfParser.getCurrentInstance();
        // With no download provider registered, the parser's answers come from the bundled asset.
        assertEquals(true, parser.getAppInfo("com.android.phone").getIsSystemApp());
        assertEquals(false, parser.getAppInfo("com.android.vending").getIsSystemApp());
    }

    /** A newer downloaded list that breaks off midway: the bundled asset is used instead. */
    @Test
    public void brokenDownloadFallsBackToAsset() {
        // Registered under the download provider's authority, so the reload finds the row that
        // UpdateList serves.
        Robolectric.setupContentProvider(UpdateList.class, "com.oplus.jaltalor.provider.db");
        sendConfigUpdate("comm_trafficmonitor_appconf_list_v2");
        assertEquals(true, AppConfParser.getCurrentInstance().getAppInfo("com.android.phone").getIsSystemApp());
    }

    public static final class UpdateList extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"xml"});
            // Version 2 marks phone as non-system, then the text breaks off inside an attribute;
            // phone still reading as a system app shows this list was rejected.
            cursor.addRow(new Object[] {"<appInfos><appInfoVersion version=\"2\"/>"
                    + "<appInfo pkgName=\"com.android.phone\" isSystemApp=\"0\"/><appInfo pkgName="});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
