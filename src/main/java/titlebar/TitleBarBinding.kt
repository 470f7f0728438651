package titlebar

/** Views of the web page's title bar. */
class TitleBarBinding(val imgClose: Any?, val title: Any?, val line: Any?, kind: Int)
