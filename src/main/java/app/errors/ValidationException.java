/*
 * Checked exception holding just a message; callers must catch or declare it.
 */
package app.errors;

public class ValidationException extends Exception {
    public ValidationException(String msg) {
        super(msg);
    }
}
