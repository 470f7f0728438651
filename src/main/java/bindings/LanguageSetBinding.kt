package bindings

/** Views of the language screen. */
class LanguageSetBinding(val root: Any?, val titleBar: Any?, val recyclerView: Any?, kind: Int)
