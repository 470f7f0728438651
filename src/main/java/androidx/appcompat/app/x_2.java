package androidx.appcompat.app;

/** Sunrise and sunset times worked out for the night-mode switch. */
public final class x_2 {
}
