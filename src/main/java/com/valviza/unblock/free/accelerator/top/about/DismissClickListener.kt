/*
 * Any button it is set on closes the dialog; the index of the pressed button is not read.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.content.DialogInterface

/** Kind 0: closes the dialog. */
class DismissClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
