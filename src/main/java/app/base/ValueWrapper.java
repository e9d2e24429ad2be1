/*
 * Base class whose toString returns the string form of the value each subclass supplies through
 * getValue.
 */
package app.base;

public abstract class ValueWrapper {
    protected ValueWrapper() {
    }

    protected abstract Object getValue();

    public String toString() {
        Object value = this.getValue();
        return value.toString();
    }
}
