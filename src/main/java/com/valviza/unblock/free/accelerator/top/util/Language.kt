package com.valviza.unblock.free.accelerator.top.util

import java.util.Locale

/** The app's languages: the stored code, the language and country of its locale. */
enum class Language(val intVal: Int, val short: String, val country: String) {
    EN(0, "en", ""),
    ZH_CN(1, "zh", "CN"),
    ZH_TW(2, "zh", "TW"),
    RU(3, "ru", "RU"),
    FA(4, "fa", "IR"),
    AR(5, "ar", ""),
    ES(6, "es", ""),
    PT(7, "pt", "BR");

    /** The language's own name, e.g. "Русский". */
    val title: String
        get() = Locale(short, country).let { it.getDisplayName(it) }
}
