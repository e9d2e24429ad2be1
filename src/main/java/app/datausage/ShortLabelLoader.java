package app.datausage;

import com.oplus.trafficmonitor.R;

import p4.Function0;
import q4.Intrinsics;
import q4.Lambda;

/**
 * Supplies the text behind getShortLabel. A null string from getString fails the not-null check
 * instead of being returned.
 */
final class ShortLabelLoader extends Lambda implements Function0 {
    public static final ShortLabelLoader INSTANCE = new ShortLabelLoader();

    ShortLabelLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        String string = AppResources.getAppContext().getString(R.string.short_label);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
