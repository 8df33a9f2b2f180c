package app.resources;

// Raw Android resource identifier.
public final class ResourceIdsA {
    /**
     * Set in the static block, so callers read it rather than inline it.
     */
    public static final int resourceId;

    static {
        resourceId = 2130837536;
    }
}
