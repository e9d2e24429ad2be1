/*
 * Contract for proxied calls: a method-name filter plus a handler that returns a result Bundle.
 */
package apiproxy;

import android.os.Bundle;

public interface ApiHandler {
    Bundle handleCall(String method, String biz, Bundle extras);

    boolean isJumpMethod(String method);
}
