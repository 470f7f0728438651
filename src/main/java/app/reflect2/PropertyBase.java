package app.reflect2;

/**
 * Subinterfaces narrow getGetter's CallableDescriptor return, so changing it breaks their
 * overrides.
 */
public interface PropertyBase extends e7.c_2 {
    CallableDescriptor getGetter();

    boolean isConst();

    boolean isLateinit();
}
