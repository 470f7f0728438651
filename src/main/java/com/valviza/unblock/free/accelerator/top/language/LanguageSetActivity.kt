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
import factory.LazyFactory
import app.ttl.SystemUtil
import app.reflect2.ViewBinderHelper as ViewLookup

class LanguageSetActivity : BaseFragmentActivity() {

  lateinit var binding: LanguageSetBinding

  companion object {
    const val DEFAULT_INDEX = 0
  }

  init {
    // Runs at construction, before onCreate.
    LazyFactory.create(LanguageOptions.DEFAULT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(2131492894, null, false)
    // Id of the first required child view that could not be found
    var missingId = 2131296322
    val titleView = ViewLookup.findChildViewById(2131296322, view)
    if (titleView != null) {
      val titleBar = SharedHelper.bind(titleView)
      val recyclerView = ViewLookup.findChildViewById(2131296731, view) as RecyclerView?
      if (recyclerView != null) {
        val root = view as LinearLayout
        binding = LanguageSetBinding(root, titleBar, recyclerView, 4)
        // The root must be the content view before initToolbar works on it.
        setContentView(root)
        initToolbar(binding.root as LinearLayout)
        ((binding.titleBar as SharedHelper).second as TextView).text = SystemUtil.getStringRes(2131755219)
        ((binding.titleBar as SharedHelper).first as ImageView).setOnClickListener {
          finish()
        }

        val adapter = LanguageAdapter(this)

        (binding.recyclerView as RecyclerView).adapter = adapter
        return
      }
      // Reached only when the title bar was found but the list view was not.
      missingId = 2131296731
    }
    // Reports the first required view that is absent, so the screen is either fully bound or fails
    // here.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }


}
