// Stand-in for SettingsLib LifecycleObserver: a controller that follows a settings Lifecycle (onStart, onStop, ... of DefaultLifecycleObserver).
package com.android.settingslib.core.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface LifecycleObserver extends DefaultLifecycleObserver {
}
