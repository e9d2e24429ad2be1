// Stand-in for SettingsLib RestrictedLockUtilsInternal: finds the device admin that blocks an app's metered data.
package com.android.settingslib;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;

public final class RestrictedLockUtilsInternal {
    private RestrictedLockUtilsInternal() {
    }

    /** The profile owner of userId (else the device owner) when it has put packageName on its metered-data block list, else null. */
    public static RestrictedLockUtils.EnforcedAdmin checkIfMeteredDataRestricted(Context context, String packageName, int userId) {
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        ComponentName owner = dpm.getProfileOwnerAsUser(userId);
        if (owner == null) {
            owner = dpm.getDeviceOwnerComponentOnAnyUser();
        }
        if (owner == null || !dpm.isMeteredDataDisabledPackageForUser(owner, packageName, userId)) {
            return null;
        }
        return new RestrictedLockUtils.EnforcedAdmin(owner, UserHandle.of(userId));
    }
}
