package c4;

import java.util.Set;

abstract class J_2 extends I_2 {

    public static Set b() {
        return z_2.a;
    }

    // Replaces empty and single-element sets with compact shared forms.
    public static final Set c(Set set) {
        q4.Intrinsics.checkNotNullParameter(set, "<this>");
        switch (set.size()) {
            case 0:
                return H_2.b();
            case 1:
                return H_2.a(set.iterator().next());
            // Sets of two or more elements come back as the same instance, unchanged.
            default:
                return set;
        }
    }
}
