/*
 * Receives push data messages, reads a list of app entries from their JSON content and passes that
 * list back out as JSON to a reflection-based setter. When a message arrives, processMessage
 * checks its inputs, cancels any pending exit and posts the work to a utility handler thread.
 * processPushMessage then parses, logs and applies the data, and on every path ends by scheduling
 * the exit. A main-looper handler owns that timer: message code 1, sent with a 7000 ms delay,
 * stops the process. Each new message resets the timer. One lazily built Gson is shared by parsing
 * and serialization.
 */
package com.oplus.trafficmonitor.push;

import app.datausage.LogUtils;
import app.datausage.ReflectionUtils;
import app.datausage.ThreadManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.oplus.trafficmonitor.push.bean.BandDetail;
import com.oplus.trafficmonitor.push.bean.PushMessage;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("NotificationPermission")
public final class PushMessageService extends DataMessageCallbackService {
    private static final String TAG = "PushMessageService";

    public static final Companion Companion = new Companion(null);

    /**
     * Built on the first getGson call by GsonSupplier, then reused for the life of the service.
     */
    private final Lazy gsonLazy = LazyKt.lazy(GsonSupplier.INSTANCE);
    private final Handler handler;

    public PushMessageService() {
        super();
        Looper mainLooper = Looper.getMainLooper();

        // Bound to the main looper, so the exit runs on the main thread whichever thread scheduled
        // it.
        this.handler = new Handler(mainLooper) {

            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                super.handleMessage(msg);
                // Code 1 is only ever sent by scheduleExit; any other code is ignored.
                if (msg.what == 1) {
                    PushMessageService.callExitProcess(PushMessageService.this);
                }
            }
        };
    }

    public static final void callExitProcess(PushMessageService service) {
        service.exitProcess();
    }

    private final void exitProcess() {
        LogUtils.INSTANCE.debug("PushMessageService", "exitProcess");
        System.exit(0);
        // System.exit does not return normally, so this throw is reached only if it somehow does.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    private final Gson getGson() {
        return (Gson) gsonLazy.getValue();
    }

    private final PushMessage parsePushMessage(String json) {
        Object parsed = null;
        Throwable e = null;
        try {
            Type pushMessageType = new TypeToken<PushMessage>() {
            }.getType();
            Type appListType = new TypeToken<List<? extends BandDetail>>() {
            }.getType();
            // Gson yields null rather than throwing for empty input, which is what sends control
            // into the fallback below.
            PushMessage fromJson = (PushMessage) getGson().fromJson(json, pushMessageType);
            if (fromJson == null) {
                // Fall back to reading only the "apps" array
                JsonObject jsonObject = getGson().fromJson(json, JsonObject.class);
                // If the same input also gives a null JsonObject, this call throws and the catch
                // below logs it, so the method returns null.
                if (jsonObject.has("apps")) {
                    JsonArray asJsonArray = jsonObject.getAsJsonArray("apps");
                    List appList = (List) getGson().fromJson(asJsonArray, appListType);
                    fromJson = new PushMessage(appList);
                } else {
                    fromJson = null;
                }
            }
            // Any exception leaves parsed null, so callers see null both for bad JSON and for JSON
            // lacking an "apps" field.
            parsed = fromJson;
        } catch (Throwable th) {
            e = th;
        }
        if (e != null) {
            LogUtils.INSTANCE.error(TAG, "Failed to parse push message: " + e.getMessage());
        }
        return (PushMessage) parsed;
    }

    /**
     * Static bridge that lets the posted Runnable reach the private processPushMessage.
     */
    private static final void processPushMessageTask(PushMessageService service, Context context, DataMessage dataMessage) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        service.processPushMessage(context, dataMessage);
    }

    private final void processPushMessage(Context context, DataMessage dataMessage) {
        Throwable error = null;

        try {
            LogUtils.INSTANCE.debug(TAG, "Processing push message: " + dataMessage.getContent());
            String content = dataMessage.getContent();
            Intrinsics.checkNotNullExpressionValue(content, "getContent(...)");
            PushMessage pushMessage = parsePushMessage(content);
            if (pushMessage != null) {
                List<BandDetail> apps = pushMessage.getApps();
                // A null list is skipped silently, while an empty one is logged; neither reaches
                // the setter.
                if (apps != null) {

                    if (apps.isEmpty()) {
                        LogUtils.INSTANCE.debug(TAG, "No apps in push message");
                    } else {
                        String json = getGson().toJson(apps);
                        LogUtils.INSTANCE.debug(TAG, "Processed apps data: " + LogUtils.INSTANCE.maskText(json));

                        // The list is re-serialized with the shared Gson, so the setter receives
                        // normalized JSON rather than the raw message text.
                        ReflectionUtils.setAppNetworkStateList(context, json);

                    }
                }
            }
        } catch (Throwable th) {
            error = th;
        }
        if (error != null) {
            LogUtils.INSTANCE.errorThrowable(TAG, "Failed to process push message", error);
        }

        // Runs after success and after any caught failure, so every handled message leaves one
        // exit pending.
        scheduleExit();
    }

    private final void cancelExitTimer() {
        // Cancels without rescheduling; processPushMessage or the fallback branch in
        // processMessage sets the timer again.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
    }

    // Ends the process 7 seconds after the last push message was handled
    private final void scheduleExit() {
        // Removing first keeps at most one exit pending. For example, messages handled at 0 s and
        // 5 s end the process at 12 s, not 7 s.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 7000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.debug(TAG, "onDestroy");
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        LogUtils.INSTANCE.debug(TAG, "push message received, message: " + dataMessage);
        // These early returns come before cancelExitTimer, so an exit already pending still fires.
        if (context == null) {
            LogUtils.INSTANCE.debug(TAG, "processMessage: context is null");
            return;
        }
        if (dataMessage == null) {
            LogUtils.INSTANCE.debug(TAG, "processMessage: message is null");
            return;
        }
        // Stops a pending exit from ending the process while queued work has yet to run.
        cancelExitTimer();
        ThreadManager threadManager = ThreadManager.companion.getInstance();
        if (threadManager != null) {
            threadManager.postToUtilsHandler(new Runnable() {

                @Override
                public final void run() {
                    PushMessageService.processPushMessageTask(PushMessageService.this, context, dataMessage);
                }
            });
        } else {
            // No work was posted here, so the exit is scheduled at once; otherwise the process
            // would never get a timer.
            LogUtils.INSTANCE.error(TAG, "processMessage: ThreadManagerUtils instance is null");
            scheduleExit();
        }
    }

    public static final class Companion {

        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
