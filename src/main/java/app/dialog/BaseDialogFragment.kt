/*
 * Routes DialogFragment's onCreateDialog(Bundle) through onCreateDialog() to createDialog(), whose
 * default is a plain Dialog on the host activity with the fragment's theme. Subclasses override
 * either step.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.logging.Logger

/** Dialog fragment base: subclasses build their dialog in onCreateDialog()/createDialog(). */
abstract class BaseDialogFragment : DialogFragment() {

    @JvmField
    val logger = Logger(javaClass.name)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = onCreateDialog()

    open fun onCreateDialog(): Dialog = createDialog()

    open fun createDialog(): Dialog = Dialog(requireActivity(), theme)

    fun dismissInternal(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
