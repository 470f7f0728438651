/*
 * Holds one shared, static array of allowed domains.
 */
package app.perfconfig;

/**
 * The domains network metrics may be sent for, read once from the app's
 * firebase_performance_whitelisted_domains array.
 */
public final class DomainAllowlist {
    /**
     * Null until some code assigns it.
     */
    public static String[] domains;
}
