// Stand-in for the vendor app-feature config provider: each feature or value is the Settings.Global entry of its name on the given resolver (unset = not supported / default / empty).
package app.feature;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FeatureConfigProvider {
    public enum SimSlot { DYNAMIC_SIMSLOT_1, DYNAMIC_SIMSLOT_2 }

    private FeatureConfigProvider() {
    }

    public static boolean isFeatureSupported(ContentResolver resolver, String name) {
        return Settings.Global.getInt(resolver, name, 0) != 0;
    }

    /** A per-slot feature is stored under "<name>:<slot>". */
    public static boolean isSlotFeatureSupported(ContentResolver resolver, SimSlot slot, String name) {
        return isFeatureSupported(resolver, name + ":" + slot.name());
    }

    public static String getString(ContentResolver resolver, String name, String defaultValue) {
        String value = Settings.Global.getString(resolver, name);
        return value != null ? value : defaultValue;
    }

    /** A list is stored comma-separated. */
    public static List<String> getStringList(ContentResolver resolver, String name) {
        String value = Settings.Global.getString(resolver, name);
        return TextUtils.isEmpty(value) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
