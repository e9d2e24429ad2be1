package uires;

import com.oplus.trafficmonitor.R;

/** Drawable ids of the toolbars: the back arrow. */
public final class Drawables {
    public static final int navigation_back_icon = R.drawable.abc_ic_ab_back_material;

    private Drawables() {
    }
}
