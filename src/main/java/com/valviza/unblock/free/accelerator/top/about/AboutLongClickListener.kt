/*
 * Long-pressing the version name shows a dialog with MidManager's mid for the application. The
 * copy button is handled by ClipboardCopyListener and the cancel button by DismissClickListener.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.app.AlertDialog
import android.view.View
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.R
import app.logs.MidManager

class AboutLongClickListener(private val activity: AboutActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val dialogBuilder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(activity)
        dialogBuilder.setMessage(MidManager.getMid(AcceleratorApplication.instance))

        dialogBuilder.setPositiveButton(R.string.copy, ClipboardCopyListener(activity))
        dialogBuilder.setNegativeButton(R.string.cancel, DismissClickListener(0))

        dialogBuilder.create().show()
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
