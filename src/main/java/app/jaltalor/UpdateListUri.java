package app.jaltalor;

import android.net.Uri;

public final class UpdateListUri {
    public static final UpdateListUri INSTANCE;
    private static final Uri UPDATE_LIST_URI;

    static {
        INSTANCE = new UpdateListUri();
        // Provider table queried by JaltaLorHelper, filtering rows by filterName and reading the
        // xml column.
        UPDATE_LIST_URI = Uri.parse("content://com.oplus.jaltalor.provider.db/update_list");
    }

    private UpdateListUri() {
        super();
    }

    public final Uri getUpdateListUri() {
        return UpdateListUri.UPDATE_LIST_URI;
    }
}
