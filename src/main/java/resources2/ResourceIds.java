package resources2;

// Top-level container for resource IDs
public abstract class ResourceIds {
    /**
     * Not final, so it is not inlined as a constant and can be reassigned.
     */
    public static int action_mode_close_item_material = 2131231328;
}
