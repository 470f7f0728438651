/*
 * Shows the language selection screen. onCreate inflates the layout by hand, finds the title bar
 * and the list by id, and wraps them in a LanguageSetBinding. When both views are found it sets
 * the content, sets the bar's title, makes the back icon close the screen and attaches a
 * LanguageAdapter to the list. If either view is absent it throws with the resource name of the
 * first missing id. The init block calls LazyFactory.create with LanguageOptions.DEFAULT when the
 * activity is constructed, before onCreate runs.
 */
package com.valviza.unblock.free.accelerator.top.language

import bindings.LanguageSetBinding
import languagelist.LanguageAdapter
import languagelist.LanguageOptions
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.about.SharedHelper
import com.valviza.unblock.free.accelerator.top.R
import factory.LazyFactory
import app.ttl.SystemUtil
import app.reflect2.ViewBinderHelper as ViewLookup

class LanguageSetActivity : BaseFragmentActivity() {

  lateinit var binding: LanguageSetBinding

  companion object {
    const val DEFAULT_INDEX = 0
  }

  init {
    LazyFactory.create(LanguageOptions.DEFAULT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Inflated with a null parent, so the root only joins the window at setContentView.
    val view = layoutInflater.inflate(R.layout.activity_language_set, null, false)
    // Id of the first required child view that could not be found
    var missingId = R.id.title_bar
    val titleView = ViewLookup.findChildViewById(R.id.title_bar, view)
    if (titleView != null) {
      val titleBar = SharedHelper.bind(titleView)
      val recyclerView = ViewLookup.findChildViewById(R.id.language_list, view) as RecyclerView?
      if (recyclerView != null) {
        val root = view as LinearLayout
        binding = LanguageSetBinding(root, titleBar, recyclerView, 4)
        setContentView(root)
        // The toolbar setup needs the root that was just set as content, so it follows
        // setContentView.
        initToolbar(binding.root as LinearLayout)
        ((binding.titleBar as SharedHelper).second as TextView).text = SystemUtil.getStringRes(R.string.menu_language)
        ((binding.titleBar as SharedHelper).first as ImageView).setOnClickListener {
          finish()
        }

        val adapter = LanguageAdapter(this)

        (binding.recyclerView as RecyclerView).adapter = adapter
        // Returning here skips the throw below, which only runs when a lookup failed.
        return
      }
      // Reached only when the title bar was found but the list was not. missingId keeps its
      // starting value title_bar if the title bar itself is missing.
      missingId = R.id.language_list
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }


}
