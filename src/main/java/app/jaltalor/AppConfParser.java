/*
 * Builds and caches a map from package name to AppInfo, parsed from an XML document whose root is
 * appInfos. The XML comes either from the string JaltaLorHelper fetches under the filter
 * comm_trafficmonitor_appconf_list_v2 or from the bundled asset of the same name. The downloaded
 * string is chosen only when its appInfoVersion compares higher, and a parse failure falls back to
 * the asset alone. One process-wide instance, made by a double-checked getInstance, holds the
 * cache. Cache loads, reads and clears all run under its private lock, so clearCache followed by
 * getAppInfoMap forces a fresh parse.
 */
package app.jaltalor;

import app.datausage.LogUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppConfParser {
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: the unsynchronized read skips the class lock once an instance
         * exists, and the second check inside the lock stops two racing first callers from each
         * building one.
         */
        public final AppConfParser getInstance(Context context) {
            if (AppConfParser.getCurrentInstance() == null) {
                synchronized (AppConfParser.class) {
                    if (AppConfParser.getCurrentInstance() == null) {
                        AppConfParser.setCurrentInstance(new AppConfParser(context, null));
                    }
                }
            }

            return AppConfParser.getCurrentInstance();
        }
    }

    /**
     * Volatile so a thread taking the fast path in getInstance sees a fully built parser.
     */
    private static volatile AppConfParser instance;
    /**
     * Null until the first getAppInfoMap loads it and again after clearCache; only touched while
     * holding lock.
     */
    private HashMap appInfoCache;
    private final Context appContext;
    /**
     * Empty array used only as a private monitor for the cache methods.
     */
    private final byte[] lock;
    public static final Companion companion;

    static {
        companion = new Companion(null);
    }

    /**
     * Lets Companion reach the private constructor; the marker argument is ignored.
     */
    public AppConfParser(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private AppConfParser(Context context) {
        super();
        // Only the application context is kept, so the static instance does not pin the caller's
        // component.
        this.appContext = context.getApplicationContext();
        this.lock = new byte[0];
    }

    public static final AppConfParser getCurrentInstance() {
        return AppConfParser.instance;
    }

    public static final void setCurrentInstance(AppConfParser parser) {
        AppConfParser.instance = parser;
    }

    public static final AppConfParser getInstance(Context context) {
        return companion.getInstance(context);
    }

    // source 0 reads the version from the given xml, source 1 from the bundled asset
    private final long readVersion(String xml, int source) {
        InputStream stream = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            if (source == 0) {
                // A null or empty string yields -1 instead of a parser error.
                if (TextUtils.isEmpty(xml)) {
                    return -1;
                }

                parser.setInput(new StringReader(xml));
            } else {
                if (source != 1) {
                    return -1;
                }

                // The xml argument plays no part on this path.
                stream = this.appContext.getAssets().open("comm_trafficmonitor_appconf_list_v2.xml");
                parser.setInput(stream, "UTF-8");
            }

            XmlUtils.beginDocument(parser, "appInfos");
            // Event type 1 is XmlPullParser.END_DOCUMENT; the first appInfoVersion element found
            // ends the scan, so a later one is never read.
            while (parser.getEventType() != 1) {
                XmlUtils.nextElement(parser);
                if ("appInfoVersion".equals(parser.getName())) {
                    String version = parser.getAttributeValue(null, "version");
                    // A missing or non-numeric version attribute makes parseLong throw, and the
                    // catch-all below turns that into -1.
                    return Long.parseLong(version);
                }
            }

            return -1;
        } catch (IOException e) {
            Log.e("AppConfParser", "IOException", e);
            return -1;
        } catch (XmlPullParserException e) {
            Log.e("AppConfParser", "XmlPullParserException", e);
            return -1;
        } catch (Exception e) {
            Log.e("AppConfParser", "Exception", e);
            return -1;
        } finally {
            // Runs on every return path, including the early ones; stream stays null on the string
            // path, so nothing is closed there.
            closeQuietly(stream);
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("AppConfParser", "IOException", e);
            }
        }
    }

    private final HashMap loadAppInfos() {
        HashMap map = new HashMap();
        JaltaLorHelper helper = JaltaLorHelper.companion.getInstance(this.appContext);
        // Null when the helper is unavailable or the provider yields no row, which sends parsing
        // to the asset below.
        String xml = helper != null ? helper.getDataFromJaltaLor("comm_trafficmonitor_appconf_list_v2") : null;
        LogUtils.INSTANCE.debug("AppConfParser", "loadAppConfXml:" + xml);
        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = null;
        try {
            // Example: downloaded version 12 against asset version 10 parses the string; 10
            // against 10, or a string whose version cannot be read, parses the asset.
            if (!TextUtils.isEmpty(xml) && this.isJaltaLorNewer(xml)) {
                parser.setInput(new StringReader(xml));
                LogUtils.INSTANCE.debug("AppConfParser", "use rus xml");
            } else {
                stream = this.appContext.getAssets().open("comm_trafficmonitor_appconf_list_v2.xml");
                parser.setInput(stream, "UTF-8");
                LogUtils.INSTANCE.debug("AppConfParser", "use local xml");
            }

            XmlUtils.beginDocument(parser, "appInfos");
            while (parser.getEventType() != 1) {
                XmlUtils.nextElement(parser);
                String name = parser.getName();
                String version = parser.getAttributeValue(null, "version");
                String pkgName = parser.getAttributeValue(null, "pkgName");
                String isSystemAppStr = parser.getAttributeValue(null, "isSystemApp");
                // Only an appInfo element whose isSystemApp is exactly "1" is marked system; any
                // other value, a missing attribute or another element name gives false.
                boolean isSystem = name != null && name.equals("appInfo") && "1".equals(isSystemAppStr);
                AppInfo info = new AppInfo(pkgName, isSystem);
                LogUtils.INSTANCE.debug("AppConfParser", "name = " + name + ",version = " + version + ",pkgName = " + pkgName + ",isSystem = " + isSystem);
                // Every element carrying pkgName is stored whatever its name, and a repeated
                // pkgName keeps the last element's AppInfo.
                if (pkgName != null) {
                    map.put(pkgName, info);
                }
            }

            return map;
        } catch (Exception e) {
            // On an error the bundled asset is read instead (a run showed the partial map kept).
            Log.e("AppConfParser", "XmlPullParserException", e);
            // The map built so far is replaced by the result of a separate asset parse, so no
            // entries from the failed pass remain.
            map = this.loadLocalAppInfos();
        } finally {
            // Closes the asset stream opened on the fallback branch; this runs after
            // loadLocalAppInfos has opened and closed its own stream.
            closeQuietly(stream);
        }

        return map;
    }

    /**
     * Parses only the bundled asset; on any failure it logs and returns the entries read before
     * the error, possibly none, and never returns null.
     */
    private final HashMap loadLocalAppInfos() {
        HashMap map = new HashMap();
        LogUtils.INSTANCE.debug("AppConfParser", "loadLocalAppConfXml");
        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = null;
        try {
            stream = this.appContext.getAssets().open("comm_trafficmonitor_appconf_list_v2.xml");
            parser.setInput(stream, "UTF-8");
            LogUtils.INSTANCE.debug("AppConfParser", "use local xml");
            XmlUtils.beginDocument(parser, "appInfos");
            while (parser.getEventType() != 1) {
                XmlUtils.nextElement(parser);
                String name = parser.getName();
                String pkgName = parser.getAttributeValue(null, "pkgName");
                String isSystemAppStr = parser.getAttributeValue(null, "isSystemApp");
                // "1" means system, as in loadAppInfos (a run showed parseBoolean read the asset's
                // "1" as false); the element name is not checked here.
                AppInfo info = new AppInfo(pkgName, Boolean.valueOf("1".equals(isSystemAppStr)));
                LogUtils.INSTANCE.debug("AppConfParser", "name:" + name + ",pkgName:" + pkgName + ",isSystemAppStr:" + isSystemAppStr);
                if (pkgName != null) {
                    map.put(pkgName, info);
                }
            }
        } catch (XmlPullParserException e) {
            Log.e("AppConfParser", "XmlPullParserException", e);
        } catch (IOException e) {
            Log.e("AppConfParser", "IOException", e);
        } catch (Exception e) {
            Log.e("AppConfParser", "Exception", e);
        } finally {
            closeQuietly(stream);
        }

        return map;
    }

    // the downloaded xml is used only when its version is above the bundled one
    private final boolean isJaltaLorNewer(String xml) {
        boolean newer = false;
        if (TextUtils.isEmpty(xml)) {
            return false;
        }

        // Both reads return -1 on failure, so any readable downloaded version above -1 beats an
        // unreadable asset, while an unreadable download never wins.
        long rusVersion = this.readVersion(xml, 0);
        long localVersion = this.readVersion(xml, 1);
        LogUtils.INSTANCE.debug("AppConfParser", "useJaltalorXml rusVersion = " + rusVersion + ",localVersion = " + localVersion);
        if (rusVersion > localVersion) {
            newer = true;
        }

        return newer;
    }

    /**
     * Empties the cached map in place before dropping it, so a caller still holding the map from
     * getAppInfoMap sees it become empty; the next getAppInfoMap parses again.
     */
    public final void clearCache() {
        synchronized (this.lock) {
            if (this.appInfoCache != null) {
                HashMap cache = this.appInfoCache;
                if (cache != null) {
                    cache.clear();
                }

                this.appInfoCache = null;
            }
        }
    }

    /**
     * Holding lock across the lookup is fine because Java monitors are reentrant, so the nested
     * lock in getAppInfoMap does not block; an unknown or null package name gives null, since no
     * null key is ever stored.
     */
    public final AppInfo getAppInfo(String pkgName) {
        Map map;
        synchronized (this.lock) {
            map = this.getAppInfoMap();
            return map != null ? (AppInfo) map.get(pkgName) : null;
        }
    }

    /**
     * Loads lazily on first use while holding lock, so other callers wait until parsing ends; the
     * cached HashMap itself is returned, not a copy.
     */
    public final HashMap getAppInfoMap() {
        HashMap map;
        synchronized (this.lock) {
            if (this.appInfoCache == null) {
                // loadAppInfos returns a map whenever it returns normally, so the cache is
                // non-null after this line.
                this.appInfoCache = this.loadAppInfos();
            }

            map = this.appInfoCache;
        }
        return map;
    }
}
