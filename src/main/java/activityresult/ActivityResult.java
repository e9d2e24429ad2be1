/*
 * Wraps an activity result code and an optional Intent as a Parcelable value. writeToParcel writes
 * the code, then a presence flag, then the Intent only when there is one. The Parcel constructor
 * reads them back in that same order, and CREATOR uses it to rebuild instances. toString renders
 * the code through Companion.resultCodeToString.
 */
package activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {

    public static final Companion Companion = new Companion();
    private final Intent data;
    private final int resultCode;

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel parcel) {
            return new ActivityResult(parcel);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    public final Intent getData() {
        return this.data;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    @Override
    public String toString() {
        return "ActivityResult{resultCode=" + Companion.resultCodeToString(this.resultCode) + ", data=" + this.data + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // The 0/1 flag tells the reader whether Intent bytes follow, so a null Intent writes
        // nothing after it.
        dest.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(dest, flags);
        }
    }

    public ActivityResult(Parcel parcel) {
        // Java evaluates arguments left to right, so the code is read first, then the flag, then
        // the Intent; this matches the write order.
        this(parcel.readInt(), parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel));
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * For example, -1 gives "RESULT_OK", 0 gives "RESULT_CANCELED", and any other value such
         * as 5 gives its number, "5".
         */
        public final String resultCodeToString(int resultCode) {
            if (resultCode == -1) {
                return "RESULT_OK";
            }
            if (resultCode != 0) {
                return String.valueOf(resultCode);
            }
            return "RESULT_CANCELED";
        }
    }
}
