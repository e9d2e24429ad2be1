/*
 * Checked exception that carries only a message string, handed to Exception.
 */
package app.errors;

public class ProcessingException extends Exception {
    public ProcessingException(String msg) {
        super(msg);
    }
}
