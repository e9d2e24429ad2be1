package util.io;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public abstract class IoUtils {

    /**
     * Closes the resource; when an exception is already pending, a failure while closing is attached to it as
     * suppressed instead of being thrown.
     */
    public static final void closeAndSuppress(Closeable resource, Throwable exception) throws IOException {
        // A null resource is ignored.
        if (resource != null) {
            if (exception == null) {
                // With no pending exception, a failure while closing reaches the caller directly.
                resource.close();
            } else {
                try {
                    resource.close();
                } catch (Throwable suppressed) {
                    ExceptionsKt.addSuppressed(exception, suppressed);
                }
            }
        }

    }

}
