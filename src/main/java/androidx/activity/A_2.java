package androidx.activity;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class A_2 {
    // Stores the owner as a tag on the view.
    public static final void a(View view, OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        // The owner is stored under the key R.id.view_tree_on_back_pressed_dispatcher_owner. Reading it back needs the same key.
        view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner);
    }
}
