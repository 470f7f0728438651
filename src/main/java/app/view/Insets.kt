package app.view

/** Window insets as a view's listener gets them. */
typealias InsetsCompat = androidx.core.view.WindowInsetsCompat

/** Told of the window insets a view gets. */
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener
