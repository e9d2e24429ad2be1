package chart;

/** Resource-id holder: the text of an OK button. */
public final class ChartCallback {
    public static final int okText = android.R.string.ok;

    private ChartCallback() {
    }
}
