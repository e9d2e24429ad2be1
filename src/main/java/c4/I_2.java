/*
 * Wraps one element in an immutable single-element set, asserting the result is non-null.
 */
package c4;

import java.util.Collections;
import java.util.Set;

abstract class I_2 {
    public static Set a(Object element) {
        Set<Object> singleton = Collections.singleton(element);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }
}
