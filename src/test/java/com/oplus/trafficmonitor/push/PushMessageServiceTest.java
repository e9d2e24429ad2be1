/*
 * Starts PushMessageService with a JSON content extra naming two of three installed apps, then
 * idles the utils handler's looper and reads the security manager. Only the named apps enter the
 * state list and read true, while uid 10103, which the message does not name, reads false.
 */
package com.oplus.trafficmonitor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.customize.OplusCustomizeSecurityManager;

import app.datausage.ThreadManager;

import com.oplus.trafficmonitor.host.TestDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK starts the service with a data message; the apps it names get their network state set. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    @Test
    public void pushMessageWithTwoAppsSetsTheirNetworkState() {
        Context context = RuntimeEnvironment.getApplication();
        TestDevice.addApp("com.example.a", 10101, "A", true);
        TestDevice.addApp("com.example.b", 10102, "B", true);
        TestDevice.addApp("com.example.c", 10103, "C", true);
        Intent intent = new Intent(context, PushMessageService.class).putExtra("content",
                "{\"apps\":[{\"packageName\":\"com.example.a\"},{\"packageName\":\"com.example.b\"}]}");

        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        // The service's work runs on ThreadManager's utils handler, so its looper must be idled
        // before the results can be read.
        shadowOf(ThreadManager.getInstance().getUtilsHandler().getLooper()).idle();

        OplusCustomizeSecurityManager manager = OplusCustomizeSecurityManager.getInstance(context);
        // List.of equality also checks order, so the apps are expected in the order the message
        // lists them.
        assertEquals(List.of("com.example.a", "com.example.b"), manager.getAppNetworkStateList());
        assertEquals(List.of(true, true, false), List.of(manager.getAppNetworkState(10101),
                manager.getAppNetworkState(10102), manager.getAppNetworkState(10103)));
    }
}
