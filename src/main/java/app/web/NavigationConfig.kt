/*
 * All options start off or zero; callers set them after construction.
 */
package app.web

/** How a web page is shown: its URL, background, close button and whether jumps close it. */
class NavigationConfig(val url: String) {
    var transparentBackground = false
    var showCloseButton = false
    var closeButtonDelay = 0L
    var finishAfterJump = false
}
