package cookie

import app.logging.Logger

/** The domains whose cookies the app's web pages keep; the config reply replaces the list. */
object CookieDomainFilter {
    @JvmField
    val lock = Any()

    @JvmField
    val logger = Logger(CookieDomainFilter::class.java.name)

    @JvmField
    val domainWhiteList = ArrayList<String>()
}
