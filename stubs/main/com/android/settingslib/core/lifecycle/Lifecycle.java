// Stand-in for SettingsLib Lifecycle: the settings fragments' lifecycle registry, to which controllers are added with addObserver.
package com.android.settingslib.core.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Lifecycle extends LifecycleRegistry {
    public Lifecycle(LifecycleOwner owner) {
        super(owner);
    }
}
