/*
 * Forwards isAllowed to a FlagSource fixed at class load to DeviceConfigFlag.
 */
package flags;

public abstract class PrivateProfileFlags {

    private static FlagSource implementation = new DeviceConfigFlag();

    public static boolean isAllowed() {
        return implementation.isAllowed();
    }
}
