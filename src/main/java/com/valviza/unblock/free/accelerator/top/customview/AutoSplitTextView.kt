package com.valviza.unblock.free.accelerator.top.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** Text view of the terms dialog; lines break between words as a plain TextView does. */
class AutoSplitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
