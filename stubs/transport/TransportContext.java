// Stand-in for the Google transport TransportContext (which backend and priority an event goes to); only its type is used.
package transport;

/**
 * Without fields, an instance equals only itself, unlike the library class, which compares backend
 * name, extras and priority.
 */
public final class TransportContext {
}
