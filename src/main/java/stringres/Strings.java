package stringres;

import com.oplus.trafficmonitor.R;

/** String ids of the toolbars: the back arrow's description. */
public final class Strings {
    public static final int navigate_up_description = R.string.abc_action_bar_up_description;

    private Strings() {
    }
}
