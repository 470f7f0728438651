package com.valviza.unblock.free.accelerator.top.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.R
import app.logs.MidManager
import kotlin.collections.y_2

class ClipboardCopyListener(private val activity: AboutActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The mid is read again here rather than taken from the dialog, and "mid" is only the clip
        // label.
        val clipData: ClipData = ClipData.newPlainText("mid", MidManager.getMid(AcceleratorApplication.instance))
        cm.setPrimaryClip(clipData)
        y_2.D(activity, R.string.mid_has_been_copied)
        dialog.dismiss()
    }
}
