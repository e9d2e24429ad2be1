/*
 * Supplies Kotlin's shared empty set and reduces small sets to compact forms.
 */
package c4;

import java.util.Set;

abstract class J_2 extends I_2 {

    public static Set b() {
        return kotlin.collections.EmptySet.INSTANCE;
    }

    // Replaces empty and single-element sets with compact shared forms.
    public static final Set c(Set set) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(set, "<this>");
        switch (set.size()) {
            case 0:
                return kotlin.collections.SetsKt.emptySet();
            case 1:
                // A one-element set {x} becomes setOf(x). Sets of two or more are returned as the
                // same instance.
                return kotlin.collections.SetsKt.setOf(set.iterator().next());
            default:
                return set;
        }
    }
}
