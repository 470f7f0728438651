package com.valviza.unblock.free.accelerator.top.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.about.SharedHelper

/**
 * A drawer item: built in (type 1, plain title) or from the config's drawerMenuList (type 2,
 * title a JSON object by language).
 */
class DrawerMenu {
    var iconUrl: String? = null
    var title: String? = null
    var action: String? = null
    var type: Int = 0
    var url: String? = null
}

/** A drawer row: root, icon and title in the binding's third, first and second slots. */
class MenuViewHolder(@JvmField val binding: SharedHelper) : RecyclerView.ViewHolder(binding.third as View)
