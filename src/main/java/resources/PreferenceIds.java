package resources;

/** View ids in the row layout of a mark preference (COUIMarkPreference). */
public final class PreferenceIds {
    public static final int checkable_view = android.R.id.checkbox;
    public static final int secondary_view = com.oplus.trafficmonitor.R.id.mark_secondary_view;

    private PreferenceIds() {
    }
}
