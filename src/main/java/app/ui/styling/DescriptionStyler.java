/*
 * Applies description text styling to a TextView through TextStyleApplier, with gravity taken from
 * LayoutGravityUtils.
 */
package app.ui.styling;

import android.widget.TextView;

import config.ConfigKey;

public abstract class DescriptionStyler {
    /**
     * Unlike HeaderAreaStyler.styleDescription, this passes null where that method passes the
     * description margin keys. It also needs a non-null textView.
     */
    public static void applyDescriptionStyle(TextView textView) {
        TextStyleApplier.applyStyle(textView, new TextStyleApplier.TextStyleConfig(ConfigKey.CONFIG_DESCRIPTION_TEXT_COLOR, ConfigKey.CONFIG_DESCRIPTION_LINK_TEXT_COLOR, ConfigKey.CONFIG_DESCRIPTION_TEXT_SIZE, ConfigKey.CONFIG_DESCRIPTION_FONT_FAMILY, ConfigKey.CONFIG_DESCRIPTION_FONT_WEIGHT, ConfigKey.CONFIG_DESCRIPTION_LINK_FONT_FAMILY, null, null, LayoutGravityUtils.getLayoutGravity(textView.getContext())));
    }

    /**
     * Passes only the gravity, with every config key null, to applyBaseStyle.
     */
    public static void applyDefaultDescriptionStyle(TextView textView) {
        TextStyleApplier.applyBaseStyle(textView, new TextStyleApplier.TextStyleConfig(null, null, null, null, null, null, null, null, LayoutGravityUtils.getLayoutGravity(textView.getContext())));
    }
}
