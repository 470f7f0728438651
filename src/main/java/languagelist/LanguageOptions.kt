/*
 * Offers the language list as a function, so each call builds a new list of every Language
 * constant in declaration order.
 */
package languagelist

import com.valviza.unblock.free.accelerator.top.util.Language

/** The languages offered on the language screen. */
object LanguageOptions {
    @JvmField
    val DEFAULT: () -> List<Language> = { Language.values().toList() }
}
