/*
 * Immutable value pairing optional data and an optional Exception with an int status, compared,
 * hashed and printed by all three fields. FACTORY.create wraps data with status 1 and a null
 * error.
 */
package app.datausage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Result {

    public static final ResultFactory FACTORY = new ResultFactory(null);
    private final Object data;
    private final Exception error;
    private final int status;

    public static final class ResultFactory {
        private ResultFactory() {
        }

        public ResultFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns a new object; the same data gives equal, not identical, results.
         */
        public final Result create(Object data) {
            return new Result(data, 1, null);
        }
    }

    public Result(Object data, int status, Exception error) {
        this.data = data;
        this.status = status;
        this.error = error;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Result)) {
            return false;
        }
        Result result = (Result) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two results with null data and null
        // error match when their statuses do.
        return Intrinsics.areEqual(this.data, result.data) && this.status == result.status && Intrinsics.areEqual(this.error, result.error);
    }

    @Override
    public int hashCode() {
        Object data = this.data;
        // Example: null data, status 1 and null error give ((0 * 31) + 1) * 31 + 0 = 31.
        int hash = (((data == null ? 0 : data.hashCode()) * 31) + Integer.hashCode(this.status)) * 31;
        Exception error = this.error;
        return hash + (error != null ? error.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Result(data=" + this.data + ", status=" + this.status + ", error=" + this.error + ")";
    }
}
