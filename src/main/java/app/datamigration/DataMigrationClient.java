package app.datamigration;

import android.content.Context;
import android.os.Looper;

import java.util.List;

/**
 * Singleton client for the data migration service.
 */
public class DataMigrationClient {

    /**
     * Created eagerly at class load, so every caller shares one wrapper and one service binding.
     */
    private static final DataMigrationClient INSTANCE = new DataMigrationClient();

    private final MigrationServiceWrapper wrapper;

    private DataMigrationClient() {
        wrapper = new MigrationServiceWrapper();
    }

    /**
     * The blocking calls wait up to 3 seconds for the connection callback, which arrives on the
     * main thread, so waiting there would stall until the timeout.
     */
    private void assertNotMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Can't run on main thread !");
        }
    }

    public static DataMigrationClient getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the migration service to delete all files of this package. Must not be called on the main thread.
     *
     * @param context any context of this app
     */
    public boolean deleteAllFiles(final Context context) {
        assertNotMainThread();
        return wrapper.deleteAllFiles(context);
    }

    /**
     * Unbinds from the migration service.
     */
    public void unbind(final Context context) {
        // Does not block, so there is no main-thread check.
        wrapper.unbind(context);
    }

    /**
     * Queries the file paths the migration service holds for this package. Must not be called on the main thread.
     *
     * @param context any context of this app
     * @return file path list, empty if the service is not available
     */
    public List getAllFilePaths(final Context context) {
        assertNotMainThread();
        return wrapper.getAllFilePaths(context);
    }

    /**
     * Queries whether the migration app is installed and enabled.
     *
     * @param context any context of this app
     * @return true: migration app installed and enabled, false: otherwise
     */
    public boolean isAvailable(final Context context) {
        // No main-thread check: this only reads package info, and the result is cached after the
        // first call.
        return wrapper.isInstalled(context);
    }

    /**
     * Set debug flag.
     *
     * @param enable true: show debug log, false: hide debug log
     */
    public void setDebug(boolean enable) {
        wrapper.setDebug(enable);
    }
}
