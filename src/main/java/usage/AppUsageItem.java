package usage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/** Usage of one list row: an app's uid (or a pooled key) and the bytes it used. Sorts by bytes, largest first. */
public class AppUsageItem implements Parcelable, Comparable<AppUsageItem> {
    public int uid;
    public long totalBytes;
    /** A row of no usage shows the "no data usage" text instead of zero bytes. */
    public boolean showNoUsageText;
    private String packageName;
    private int index;
    /** The uids whose usage a user's row (category 0) pools; an app's row keeps none. */
    public final SparseBooleanArray uids = new SparseBooleanArray();

    public AppUsageItem(int uid) {
        this.uid = uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /** 0 for a row that pools a user's uids, 1 for one app's row. */
    public int getCategory() {
        return uids.size() > 0 ? 0 : 1;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int compareTo(AppUsageItem other) {
        return Long.compare(other.totalBytes, totalBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeLong(totalBytes);
        dest.writeString(packageName);
        dest.writeInt(index);
        dest.writeInt(showNoUsageText ? 1 : 0);
        dest.writeSparseBooleanArray(uids);
    }

    public static final Creator<AppUsageItem> CREATOR = new Creator<AppUsageItem>() {
        @Override
        public AppUsageItem createFromParcel(Parcel in) {
            AppUsageItem item = new AppUsageItem(in.readInt());
            item.totalBytes = in.readLong();
            item.packageName = in.readString();
            item.index = in.readInt();
            item.showNoUsageText = in.readInt() != 0;
            SparseBooleanArray pooled = in.readSparseBooleanArray();
            for (int i = 0; i < pooled.size(); i++) {
                item.uids.put(pooled.keyAt(i), pooled.valueAt(i));
            }
            return item;
        }

        @Override
        public AppUsageItem[] newArray(int size) {
            return new AppUsageItem[size];
        }
    };
}
