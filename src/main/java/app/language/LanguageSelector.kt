package app.language

/** The language list is the selector that language clicks act on. */
typealias LanguageSelector = languagelist.LanguageAdapter
