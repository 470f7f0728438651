package app.jsbridge

/** The "android" object that pages reach; it is tied to the bridge of its web view. */
class JsBridgeInterface(val bridgeHelper: Any?)
