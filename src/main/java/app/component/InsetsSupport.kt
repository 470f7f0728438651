package app.component

import androidx.core.view.WindowInsetsCompat

/** The insets themselves answer getInsets(typeMask). */
val WindowInsetsCompat.impl: WindowInsetsCompat
    get() = this
