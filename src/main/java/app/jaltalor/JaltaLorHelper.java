/*
 * Fetches configuration XML strings from a content provider by filter name and schedules
 * background rebuilds of the AppConfParser cache. A single process-wide instance owns a dedicated
 * HandlerThread, and requestReload posts message 0 to it. The handler then clears the parser's
 * cache and rebuilds it at once, so parsing happens off the caller's thread. That rebuild calls
 * back into getDataFromJaltaLor through AppConfParser.loadAppInfos.
 */
package app.jaltalor;

import app.datausage.LogUtils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JaltaLorHelper {
    private final class JaltaLorHandler extends Handler {
        public JaltaLorHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            // Clearing before getAppInfoMap forces a fresh parse; any other what value is ignored.
            if (message.what == 0) {
                AppConfParser parser = JaltaLorHelper.getConfParser(JaltaLorHelper.this);
                if (parser != null) {
                    parser.clearCache();
                }

                parser = JaltaLorHelper.getConfParser(JaltaLorHelper.this);
                if (parser != null) {
                    parser.getAppInfoMap();
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Same double-checked pattern as AppConfParser; the call that creates the instance also
         * starts its HandlerThread.
         */
        public final JaltaLorHelper getInstance(Context context) {
            if (JaltaLorHelper.getCurrentInstance() == null) {
                synchronized (JaltaLorHelper.class) {
                    if (JaltaLorHelper.getCurrentInstance() == null) {
                        JaltaLorHelper.setCurrentInstance(new JaltaLorHelper(context, null));
                    }
                }
            }

            return JaltaLorHelper.getCurrentInstance();
        }
    }

    private static volatile JaltaLorHelper instance;
    private final Context appContext;
    private final AppConfParser confParser;
    private final JaltaLorHandler handler;
    public static final Companion companion;

    static {
        companion = new Companion(null);
    }

    public JaltaLorHelper(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private JaltaLorHelper(Context context) {
        super();
        this.appContext = context.getApplicationContext();
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so start
        // must come first.
        HandlerThread thread = new HandlerThread("datausage_JaltalorHelper");
        thread.start();
        this.handler = new JaltaLorHandler(thread.getLooper());
        // Gets or creates the AppConfParser singleton; loadAppInfos asks for this helper in turn,
        // so either singleton can be built first.
        this.confParser = AppConfParser.companion.getInstance(context);
    }

    public static final AppConfParser getConfParser(JaltaLorHelper helper) {
        return helper.confParser;
    }

    public static final JaltaLorHelper getCurrentInstance() {
        return JaltaLorHelper.instance;
    }

    public static final void setCurrentInstance(JaltaLorHelper helper) {
        JaltaLorHelper.instance = helper;
    }

    private final void sendMessage(int what) {
        Message message = this.handler.obtainMessage();
        message.what = what;
        this.handler.sendMessage(message);
    }

    public final String getDataFromJaltaLor(String filterName) {
        LogUtils.INSTANCE.debug("datausage_JaltalorHelper", "getDataFromJaltalor:" + filterName);
        String[] projection = new String[]{"xml"};
        Cursor cursor = null;
        String xml = null;
        try {
            // Example: filterName comm_trafficmonitor_appconf_list_v2 gives the selection
            // filterName="comm_trafficmonitor_appconf_list_v2"; only the xml column is requested.
            cursor = this.appContext.getContentResolver().query(UpdateListUri.INSTANCE.getUpdateListUri(), projection, "filterName=\"" + filterName + "\"", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // the last matching row wins
                while (cursor.moveToNext()) {
                    xml = cursor.getString(cursor.getColumnIndex("xml"));
                }
            }
        } catch (Exception e) {
            // Provider failures are only logged, so the method then returns null or the last value
            // read before the failure.
            Log.e("datausage_JaltalorHelper", "Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null when no row matches, the cursor is null or the query fails before any row is read.
        return xml;
    }

    /**
     * Returns at once; the reload runs later on the handler thread.
     */
    public final void requestReload() {
        this.sendMessage(0);
    }
}
