package app.datausage;

import com.oplus.trafficmonitor.R;

import p4.Function0;
import q4.Intrinsics;
import q4.Lambda;

/**
 * Supplies the text behind getSubtitle. A null string from getString fails the not-null check
 * instead of being returned.
 */
final class SubtitleLoader extends Lambda implements Function0 {
    public static final SubtitleLoader INSTANCE = new SubtitleLoader();

    SubtitleLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        String string = AppResources.getAppContext().getString(R.string.subtitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
