/*
 * The copy button puts the mid on the clipboard as plain text labelled "mid", shows a toast and
 * closes the dialog. The mid is fetched again at click time rather than read from the dialog's
 * text.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.R
import app.logs.MidManager
import android.widget.Toast

class ClipboardCopyListener(private val activity: AboutActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData = ClipData.newPlainText("mid", MidManager.getMid(AcceleratorApplication.instance))
        cm.setPrimaryClip(clipData)
        Toast.makeText(activity, R.string.mid_has_been_copied, Toast.LENGTH_SHORT).show()
        // Closes the dialog explicitly once the clip is set.
        dialog.dismiss()
    }
}
