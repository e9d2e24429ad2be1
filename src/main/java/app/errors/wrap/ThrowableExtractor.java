/*
 * Static helper that returns a source's new throwable; being in the same package lets it call the
 * protected factory.
 */
package app.errors.wrap;

public abstract class ThrowableExtractor {
    public static Throwable extractThrowable(ThrowableSource source) {
        return source.createThrowable();
    }

}
