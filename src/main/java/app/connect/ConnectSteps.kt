package app.connect

/** The connection is up and checked: the VPN state becomes connected (3). */
fun ConnectSuccessStep() {
    ServerSelector.log.warn("connect success")
    ServerSelector.setRequestState(3)
}

/** The connection failed: the VPN state goes back to idle (0). */
fun ConnectFailStep() {
    ServerSelector.log.warn("connect fail")
    ServerSelector.setRequestState(0)
}
