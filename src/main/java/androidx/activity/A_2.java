package androidx.activity;

import android.view.View;

import q4.l_2;

public abstract class A_2 {
    // Stores the owner as a tag on the view.
    public static final void a(View view, x_2 onBackPressedDispatcherOwner) {
        l_2.h(view, "<this>");
        l_2.h(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        // The owner is stored under the key y_2.b. Reading it back needs the same key.
        view.setTag(y_2.b, onBackPressedDispatcherOwner);
    }
}
