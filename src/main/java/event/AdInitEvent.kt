package event

/** Posted on the RxBus once the ad SDK is initialized. */
class AdInitEvent
