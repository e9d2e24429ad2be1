/*
 * Reads the private-profile permission from DeviceConfig once and caches it in static fields
 * shared by every instance.
 */
package flags;

import android.provider.DeviceConfig;

public final class DeviceConfigFlag implements FlagSource {
    private static boolean initialized = false;
    private static boolean allowPrivateProfile = false;

    private void readFlag() {
        try {
            // A missing property reads as false. A NullPointerException is rethrown with guidance
            // and leaves initialized false, so the next call tries again.
            allowPrivateProfile = DeviceConfig.getProperties("profile_experiences").getBoolean("android.os.allow_private_profile", false);
        } catch (NullPointerException e) {
            throw new RuntimeException("Cannot read value from namespace profile_experiences "
                    + "from DeviceConfig. It could be that the code using flag executed "
                    + "before SettingsProvider initialization. "
                    + "Please use fixed read-only flag by adding is_fixed_read_only: true "
                    + "in flag declaration.", e);
        }
        initialized = true;
    }

    @Override
    public boolean isAllowed() {
        if (!initialized) {
            readFlag();
        }
        return allowPrivateProfile;
    }
}
