/*
 * Base for the search entries. Each subclass supplies its title resource, path string ids and
 * target intent data, and emits key rows through addRows. addToggleRow and addKeyRow write
 * single-column key rows, while addXmlRows writes one full row per entry, numbered by a static
 * counter shared by all entries.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;

import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SearchIndexableEntry {
    public static final Companion Companion = new Companion(null);
    private final String action;
    private final String className;
    private final int iconRes;
    private final String packageName;
    private final int titleRes;
    private final int[] pathStrIds;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Joins the resolved strings with ';' and no trailing separator; for example, three ids
         * resolving to A, B and C give "A;B;C".
         */
        private final String joinStringArray(Context context, int[] iArr) {
            int ids[] = iArr;
            StringBuilder builder = new StringBuilder();
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                builder.append(context.getString(ids[i]));
                if (i != length - 1) {
                    builder.append(";");
                }
            }
            String result = builder.toString();
            Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
            return result;
        }

        /**
         * Appends ';enable' or ';disable' according to the flag; for example, ("daily_limit",
         * false) gives "daily_limit;disable".
         */
        public final String toggleKey(String str, boolean z) {
            Intrinsics.checkNotNullParameter(str, "key");
            return z ? str + ";enable" : str + ";disable";
        }
    }


    // Shared by all entries, so row ids keep counting across cursors.
    private static int entryCounter;

    /**
     * Every non-primitive argument is null-checked here, so the mask constructor must swap null
     * class names and packages for defaults first.
     */
    public SearchIndexableEntry(int titleRes, int[] pathStrIds, String action, String className, int iconRes, String packageName) {
        Intrinsics.checkNotNullParameter(pathStrIds, "mPathStrId");
        Intrinsics.checkNotNullParameter(action, "mAction");
        Intrinsics.checkNotNullParameter(className, "mClass");
        Intrinsics.checkNotNullParameter(packageName, "mPackage");
        this.titleRes = titleRes;
        this.pathStrIds = pathStrIds;
        this.action = action;
        this.className = className;
        this.iconRes = iconRes;
        this.packageName = packageName;
    }

    // Bits 8, 16 and 32 of the mask select the defaults for className, iconRes and packageName.
    public SearchIndexableEntry(int titleRes, int[] pathStrIds, String action, String className, int iconRes, String packageName, int defaultConstructorMarker, DefaultConstructorMarker defaultConstructorMarker2) {
        // With mask 48 (bits 16 and 32) only the icon and package are replaced; 56 also replaces
        // the class name with an empty string. The trailing marker argument is ignored.
        this(titleRes, pathStrIds, action, (defaultConstructorMarker & 8) != 0 ? "" : className, (defaultConstructorMarker & 16) != 0 ? R.drawable.ic_search_default : iconRes, (defaultConstructorMarker & 32) != 0 ? "com.oplus.trafficmonitor" : packageName);
    }

    /**
     * Always adds exactly one row; the flag only chooses the suffix, so a disabled feature still
     * yields a key.
     */
    public final void addToggleRow(String str, MatrixCursor matrixCursor, boolean z) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(matrixCursor, "cursor");
        Companion companion = Companion;
        addKeyRow(companion.toggleKey(str, z), matrixCursor);
    }

    public final void addKeyRow(String str, MatrixCursor matrixCursor) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(matrixCursor, "cursor");
        matrixCursor.addRow(new Object[]{str});
    }

    public abstract void addRows(Context context, MatrixCursor matrixCursor, IndexableState indexableState);

    /**
     * The counter is incremented before it is stored, so the first id is 1. If a pass emits the
     * DataUsage, Wlan and Billing rows with DataSaver gated off, they get 1, 2 and 3, and the next
     * pass continues at 4.
     */
    public void addXmlRows(Context c, MatrixCursor cursor, IndexableState state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(state, "state");
        // Sized from the contract's column array, so the row matches the cursor the provider
        // builds from that same array.
        Object[] row = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
        entryCounter++;
        row[0] = entryCounter;
        row[1] = this.titleRes;
        row[2] = Companion.joinStringArray(c, this.pathStrIds);
        row[3] = this.iconRes;
        row[4] = this.action;
        row[5] = this.packageName;
        row[6] = this.className;
        cursor.addRow(row);
    }
}
