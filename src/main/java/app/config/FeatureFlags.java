package app.config;

/**
 * Static access to a check that is delegated to a {@link FlagSource}.
 */
public abstract class FeatureFlags {

    /**
     * Nothing in this class reassigns impl, so every isEnabled call goes to the same
     * DefaultFlagSource.
     */
    private static FlagSource impl = new DefaultFlagSource();

    public static boolean isEnabled() {
        return impl.isEnabled();
    }

}
