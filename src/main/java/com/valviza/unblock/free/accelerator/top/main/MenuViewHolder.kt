package com.valviza.unblock.free.accelerator.top.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.about.SharedHelper

/** A drawer row: root, icon and title in the binding's third, first and second slots. */
class MenuViewHolder(@JvmField val binding: SharedHelper) : RecyclerView.ViewHolder(binding.third as View)
