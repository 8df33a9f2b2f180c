package app.resources;

// Raw Android resource identifier.
public final class ResourceIdsB {
    /**
     * Not a constant expression, so it cannot be a switch case label.
     */
    public static final int resourceId;

    static {
        resourceId = 2131231819;
    }
}
