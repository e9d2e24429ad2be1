/*
 * Sends suppressed-exception recording either straight to Throwable.addSuppressed or to the
 * inherited platform fallback, chosen by the Android SDK level. The nested holder reads
 * android.os.Build$VERSION.SDK_INT once, by reflection, in its static initializer. isSdkAtLeast
 * compares every request against that cached value.
 */
package app.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public abstract class SafeThrowableHelper extends PlatformImplementations {
    private static final class BuildInfo {
        public static final BuildInfo INSTANCE;
        public static final Integer SDK_INT;

        static {
            BuildInfo buildInfo = new BuildInfo();
            INSTANCE = buildInfo;
            Integer result = null;
            Integer sdkInt;
            // A missing class or field, a non-Integer value or a value of zero or below all leave
            // SDK_INT null.
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    sdkInt = (Integer) value;
                } else {
                    sdkInt = result;
                }
            } catch (Throwable e) {
                sdkInt = result;
            }
            if (sdkInt != null && sdkInt.intValue() > 0) {
                result = sdkInt;
            }
            SDK_INT = result;
        }

        private BuildInfo() {
        }
    }

    private final boolean isSdkAtLeast(int minSdk) {
        Integer num = BuildInfo.SDK_INT;
        // A null level passes every threshold, so on a runtime without the Android Build class the
        // direct Throwable call is used.
        return num == null || num.intValue() >= minSdk;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
