/*
 * Supplies the title for AppResources. Its lazy field calls invoke on first access, which reads
 * the string resource through the shared application context and throws on a null result.
 */
package app.datausage;

import com.oplus.trafficmonitor.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TitleLoader extends Lambda implements Function0 {
    public static final TitleLoader INSTANCE = new TitleLoader();

    TitleLoader() {
        super(0);
    }

    @Override
    public final String invoke() {
        String string = AppResources.getAppContext().getString(R.string.title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
