// Stand-in for SettingsLib RestrictedLockUtilsInternal: finds the device admin that blocks an app's metered data.
package com.android.settingslib;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.UserHandle;

public final class RestrictedLockUtilsInternal {
    private RestrictedLockUtilsInternal() {
    }

    /** The profile or device owner of userId when it has put packageName on its metered-data block list, else null. */
    public static RestrictedLockUtils.EnforcedAdmin checkIfMeteredDataRestricted(Context context, String packageName, int userId) {
        RestrictedLockUtils.EnforcedAdmin admin = RestrictedLockUtils.getProfileOrDeviceOwner(context, UserHandle.of(userId));
        if (admin == null || admin.component == null) {
            return null;
        }
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        return dpm.getMeteredDataDisabledPackages(admin.component).contains(packageName) ? admin : null;
    }
}
