/*
 * Abstract base whose subclasses supply a throwable through a protected factory method.
 */
package app.errors.wrap;

public abstract class ThrowableSource {
    protected abstract Throwable createThrowable();

    protected ThrowableSource() {
    }
}
