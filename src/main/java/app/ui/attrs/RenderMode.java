package app.ui.attrs;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    /**
     * Whether drawing should fall back to software rendering; AUTOMATIC decides from the SDK level and the other
     * arguments.
     */
    public boolean useSoftwareRendering(int sdk,  boolean needsEffect, int androidApiVersion) {
        switch (this) {
            case HARDWARE -> { return false; }
            case SOFTWARE -> { return true; }
            default -> {
                // The checks run in order. For example, sdk 27 with needsEffect gives software,
                // while sdk 26 with no effect and androidApiVersion 4 falls through to false.
                if (needsEffect && sdk < 28) {
                    return true;
                }

                if (androidApiVersion > 4) {
                    return true;
                }

                return sdk <= 25;
            }
        }
    }
}
