package app.viewbinding

import android.view.View

/** Views of the confirm dialog. */
class ConfirmDialogBinding(kind: Int, val root: View, val confirmButton: Any?, flag: Boolean)
