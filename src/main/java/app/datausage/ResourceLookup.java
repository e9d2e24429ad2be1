/*
 * Turns a dotted name ending in R.<type>.<name> into a value from InternalResourceLoader. getResId
 * splits on dots, checks only the last three segments against the fixed type set validTypes, and
 * returns the Integer -1 when any check fails. Otherwise styleable types go to getStyleableId or
 * getStyleableIndices, and every other type goes to getInternalId. The Resources passed to the
 * loader come from the application context on first use and are cached in a static field.
 */
package app.datausage;

import android.content.res.Resources;
import android.text.TextUtils;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import internal.resources.InternalResourceLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ResourceLookup {
    private static Resources resources;
    public static final ResourceLookup INSTANCE = new ResourceLookup();
    private static final String TAG = ResourceLookup.class.getSimpleName();
    private static Set validTypes = new HashSet();

    static {
        Set set = validTypes;
        set.add("anim");
        set.add("animator");
        set.add("array");
        set.add("attr");
        set.add("bool");
        set.add("color");
        set.add("dimen");
        set.add("drawable");
        set.add("fraction");
        set.add("id");
        set.add("integer");
        set.add("interpolator");
        set.add("layout");
        set.add("menu");
        set.add("mipmap");
        set.add("plurals");
        set.add("raw");
        set.add("string");
        set.add("style");
        set.add("styleable");
        set.add("transition");
        set.add("xml");
        // From here on validTypes rejects add and remove with UnsupportedOperationException; the
        // HashSet filled above still backs the view.
        validTypes = Collections.unmodifiableSet(set);
    }

    private ResourceLookup() {
    }

    // Resolves a name ending in "R.<type>.<name>" to an internal resource value, or -1 if it cannot be parsed.
    public static final Object getResId(String internalResFullName) {
        Intrinsics.checkNotNullParameter(internalResFullName, "internalResFullName");
        LogUtils dataUsageLogger = LogUtils.INSTANCE;
        String tag = TAG;
        dataUsageLogger.debug(tag, "getInternalResId: internalResFullName: " + internalResFullName);
        if (TextUtils.isEmpty(internalResFullName)) {
            return -1;
        }
        // Example: "android.R.string.ok" gives four segments, so [1] is "R", [2] "string" and [3]
        // "ok". Kotlin split keeps empty segments, so "R.string." ends in "" and is rejected
        // below.
        List parts = StringsKt.split(internalResFullName, new String[]{"."}, false, 0);
        String[] resArray = (String[]) parts.toArray(new String[0]);
        int length = resArray.length;
        dataUsageLogger.debug(tag, "getInterResId: resArray length:  " + length);
        // Anything before the last three segments is ignored, so "a.b.R.id.x" is accepted as type
        // id and name x, while "R.id" has only two segments and returns -1.
        if (length < 3 || !Intrinsics.areEqual("R", resArray[length - 3])) {
            return -1;
        }
        Set set = validTypes;
        if (set != null && !set.contains(resArray[length - 2])) {
            return -1;
        }
        if (TextUtils.isEmpty(resArray[length - 1])) {
            return -1;
        }
        String type = resArray[length - 2];
        String name = resArray[length - 1];
        Object internalId;
        if ("styleable".equals(type)) {
            // Styleable names are routed by StringsKt.contains(name, "_"). Only the getStyleableId branch needs
            // Resources.
            if (StringsKt.contains(name, "_", false)) {
                internalId = InternalResourceLoader.getStyleableId(INSTANCE.getResources(), name);
                dataUsageLogger.debug(tag, "getInterResId: resId: " + internalId);
            } else {
                internalId = InternalResourceLoader.getStyleableIndices(name);
            }
        } else {
            internalId = InternalResourceLoader.getInternalId(INSTANCE.getResources(), type, name);
            dataUsageLogger.debug(tag, "getInterResId: resId: " + internalId);
        }
        dataUsageLogger.debug(tag, "getInterResId: resId: " + internalId);
        return internalId;
    }

    /**
     * The first call needs TrafficMonitorApplication's context to exist; later calls return the
     * stored Resources.
     */
    private final Resources getResources() {
        if (resources == null) {
            resources = TrafficMonitorApplication.Companion.getContext().getResources();
        }
        return resources;
    }
}
