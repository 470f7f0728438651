package app.binding

import android.view.View

/** Views of a dialog: its content, a dismiss button and an action button. */
class DialogBinding(val root: View, val contentView: Any?, val dismissButton: Any?, val actionButton: Any?, kind: Int)
