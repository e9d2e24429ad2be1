package usage;

/** A uid's usage with whether the uid is an app that the usage lists show. */
public class UidEntry {
    public final AppUsageItem item;
    public final boolean isDataApp;

    public UidEntry(AppUsageItem item, boolean isDataApp) {
        this.item = item;
        this.isDataApp = isDataApp;
    }
}
