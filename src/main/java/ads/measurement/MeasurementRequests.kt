/*
 * Declares three measurement request types with no members, plus three static calls that take
 * nothing, do nothing and return Unit, so callers can run through them without any effect.
 */
package ads.measurement

/** Registrations to delete; the client has no path that sends one. */
class DeletionRequest

/** A web source registration; the client has no path that sends one. */
class WebSourceRegistrationRequest

/** A web trigger registration; the client has no path that sends one. */
class WebTriggerRegistrationRequest

/** The conversions to the platform's requests, of which only the calls remain. */
object PlatformRequests {
    @JvmStatic fun deletionRequest() {}

    @JvmStatic fun webSourceRequest() {}

    @JvmStatic fun webTriggerRequest() {}
}
