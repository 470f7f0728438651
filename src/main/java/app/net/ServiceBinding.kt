/*
 * Declares one operation, which turns a service interface class into an implementation that can be
 * called.
 */
package app.net

/**
 * The application's API client as the service callers see it: create gives an implementation of a
 * service interface whose calls go over the client.
 */
interface ServiceBinding {
    fun <T> create(service: Class<T>): T
}
