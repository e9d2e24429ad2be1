/*
 * Stages an old preferences file with a host migration service before the application starts, then
 * waits for the start-up merge. The test polls the default shared preferences until
 * IS_DONE_OTA_DATA_RESET is set, then checks that both served values arrived and that the service
 * holds no files for the package.
 */
package com.oplus.trafficmonitor.backupandrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.host.HostDataMigrationService;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After an OTA from an old brand, the app's start pulls the old prefs file from the migration app.
 * Own sandbox (instrumentedPackages): the app's process-wide migration client starts fresh, as in a
 * new process, instead of keeping what earlier tests' starts cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThreeBrandsOTADataManagerTest.PhoneAfterOta.class, instrumentedPackages = "app.datamigration")
public class ThreeBrandsOTADataManagerTest {
    private static final String ICC_ID = "89860012345678901234";

    public static final class PhoneAfterOta extends TrafficMonitorApplication {
        @Override
        public void onCreate() {
            // Install and put come before super.onCreate because the app's start is where the file
            // is pulled.
            HostDataMigrationService.install(this);
            try {
                HostDataMigrationService.put(this, getPackageName(), "com.oplus.trafficmonitor_preferences.xml",
                        "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                                + "    <long name=\"traffic_limit_size" + ICC_ID + "\" value=\"524288000\" />\n"
                                + "    <int name=\"daily_limit_notification_bool" + ICC_ID + "\" value=\"1\" />\n</map>\n");
            } catch (IOException e) {
                // A failure to stage the file fails at application creation instead of leaving the
                // test to wait for a marker that never comes.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void startMergesServedPrefsFileAndMarksItDone() throws InterruptedException {
        TrafficMonitorApplication app = TrafficMonitorApplication.instance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Up to 500 passes of 10 ms, about 5 s, draining the main looper each time, since the
        // merge may finish on another thread.
        for (int i = 0; i < 500 && !prefs.getBoolean("IS_DONE_OTA_DATA_RESET", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(prefs.getBoolean("IS_DONE_OTA_DATA_RESET", false));
        // 524288000 is 500 × 2^20 bytes, the long that the served file holds under
        // traffic_limit_size plus the ICC id.
        assertEquals(524288000L, prefs.getLong("traffic_limit_size" + ICC_ID, -1));
        assertEquals(1, prefs.getInt("daily_limit_notification_bool" + ICC_ID, -1));
        assertTrue(HostDataMigrationService.files(app, app.getPackageName()).isEmpty());
    }
}
