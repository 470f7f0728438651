/*
 * RecyclerView adapter for drawer menu rows, which draws from menuList and reports clicks to
 * clickHandler. Each row loads its icon from iconUrl into a SimpleDraweeView. The title is either
 * the plain text (type 1) or a JSON map of language codes, from which the device language is
 * picked with "en" as the fallback. Each row's click goes to a ClickHandler built with tag 2, the
 * handler current at bind time, and that menu. menuList is filled directly by callers, and nothing
 * here calls notify.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.wrapper.TaggedDelegate as DrawerMenuCallback
import app.ui.home.ClickHandler
import com.facebook.drawee.view.SimpleDraweeView
import com.valviza.unblock.free.accelerator.top.about.SharedHelper
import com.valviza.unblock.free.accelerator.top.R
import app.ttl.SystemUtil
import app.reflect2.ViewBinderHelper as ViewLookup

import org.json.JSONObject

class DrawerMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val menuList = ArrayList<DrawerMenu>()
    var clickHandler: DrawerMenuCallback? = null

    override fun getItemCount() = menuList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuViewHolder
        val menu = menuList[position]
        // The handler is captured at bind time, so changing clickHandler later affects only rows
        // bound afterwards.
        val callback = clickHandler
        val binding = viewHolder.binding
        (binding.first as SimpleDraweeView).setImageURI(Uri.parse(menu.iconUrl))
        val title = binding.second as TextView
        // Example: with title {"en":"Share","fr":"Partager"}, a getLanguageShort() of "fr" shows
        // "Partager" and "de" falls back to "Share". A title that is not JSON throws
        // JSONException.
        when (menu.type) {
            1 -> title.text = menu.title
            else -> {
                val app = SystemUtil.getLanguageShort()
                var json = JSONObject(menu.title).optString(app)
                if (json == null || json.isEmpty()) {
                    json = JSONObject(menu.title).optString("en")
                }
                title.text = json
            }
        }
        (binding.third as RelativeLayout).setOnClickListener(ClickHandler(2, callback, menu))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drawer_menu, parent, false)
        // Id reported when a required child view is missing
        var missingId = R.id.menu_icon
        val icon = ViewLookup.findChildViewById(R.id.menu_icon, view) as SimpleDraweeView?
        if (icon != null) {
            missingId = R.id.menu_title
            val titleView = ViewLookup.findChildViewById(R.id.menu_title, view) as TextView?
            if (titleView != null) {
                val binding = SharedHelper(view as RelativeLayout, icon, titleView)
                return MenuViewHolder(binding)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
