package res;

import com.oplus.trafficmonitor.R;

/** Drawables of the app's expand/collapse arrows. */
public final class ResDrawable {
    public static final int arrow_expanded = R.drawable.arrow_expanded;
    public static final int arrow_collapsed = R.drawable.arrow_collapsed;

    private ResDrawable() {
    }
}
