/*
 * Draws a pill-shaped switch and keeps its state in isOn. A click flips the state, redraws, and
 * then passes the new value to the listener. setSwitchStatus changes the state without notifying
 * anyone, so code can set it quietly.
 */
package com.valviza.unblock.free.accelerator.top.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** On/off switch: a tap flips it and tells the listener. */
class CustomSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnSwitchChangeListener {
        fun onSwitchChange(view: CustomSwitchView, isOn: Boolean)
    }

    var isOn = false
        private set
    private var listener: OnSwitchChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setOnClickListener {
            setSwitchStatus(!isOn)
            listener?.onSwitchChange(this, isOn)
        }
    }

    fun setSwitchStatus(on: Boolean) {
        isOn = on
        invalidate()
    }

    fun setOnSwitchChangeListener(l: OnSwitchChangeListener?) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        paint.color = if (isOn) Color.rgb(63, 81, 181) else Color.LTGRAY
        // The track's radius is half the height, which makes its ends round. The knob sits at the
        // right end when on and the left end when off, inset by 2 px. Example: for a view 120 px
        // wide and 60 px tall that is on, the knob's center is at x = 90 and its radius is 28.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(if (isOn) width - h / 2 else h / 2, h / 2, h / 2 - 2, paint)
    }
}
