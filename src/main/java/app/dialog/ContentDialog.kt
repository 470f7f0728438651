/*
 * A Dialog subclass with a settable logger. A null activity throws at construction.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import app.logging.Logger

/** Dialog of a content page. */
class ContentDialog(activity: Activity?, theme: Int) : Dialog(activity!!, theme) {
    @JvmField
    var logger: Logger? = null
}
