/*
 * Shows one URL in a WebPageFragment under a title bar with a close icon. onCreate inflates the
 * layout, looks up each required view by id and throws NullPointerException naming any missing id,
 * then builds the binding, sets the content view, wires the close icon, adds the fragment to the
 * container and registers the close receiver. The page closes through the icon or through any
 * broadcast with action topvpn.action.WEB_OPEN_CLOSE, and onDestroy unregisters that receiver.
 */
package com.valviza.unblock.free.accelerator.top.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.commit
import com.google.android.gms.internal.measurement.H1_2
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import compat.ReceiverCompat
import titlebar.TitleBarBinding
import app.reflect2.ViewBinderHelper
import app.web.NavigationConfig
import app.web.WebPageFragment

class WebPageActivity : BaseFragmentActivity() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: H1_2

    /**
     * One instance per activity, so the receiver registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    val closeReceiver = WebPageCloseReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the page layout and bind its required views
        val rootView = layoutInflater.inflate(R.layout.activity_web_page, null, false)
        // When the lookup yields null, the elvis throws with the resource name of the missing id.
        val titleBarView = ViewBinderHelper.findChildViewById(R.id.web_title_bar, rootView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.web_title_bar))
        val imgClose = ViewBinderHelper.findChildViewById(R.id.img_close, titleBarView) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + titleBarView.resources.getResourceName(R.id.img_close))
        // Checked only for presence; the found view is not kept.
        ViewBinderHelper.findChildViewById(R.id.title_layout, titleBarView) as RelativeLayout?
            ?: throw NullPointerException("Missing required view with ID: " + titleBarView.resources.getResourceName(R.id.title_layout))
        titleBarView as LinearLayout
        val titleView = ViewBinderHelper.findChildViewById(R.id.title, titleBarView) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + titleBarView.resources.getResourceName(R.id.title))
        val lineView = ViewBinderHelper.findChildViewById(R.id.line, titleBarView)
            ?: throw NullPointerException("Missing required view with ID: " + titleBarView.resources.getResourceName(R.id.line))
        val titleBar = TitleBarBinding(imgClose, titleView, lineView, 6)
        val container = ViewBinderHelper.findChildViewById(R.id.web_container, rootView) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.web_container))
        binding = H1_2(rootView as LinearLayout, titleBar, container)
        // Reached only after every required view was found, so a broken layout never becomes the
        // content view.
        setContentView(rootView)
        ((binding.v as TitleBarBinding).imgClose as ImageView).visibility = View.VISIBLE
        ((binding.v as TitleBarBinding).imgClose as ImageView).setOnClickListener {
            finish()
        }
        // Without a url extra, toString turns the null into the text "null", which is passed on as
        // the URL.
        val url = intent.getStringExtra("url").toString()
        val navigationConfig = NavigationConfig(url)
        val webPageFragment = WebPageFragment()
        // The fragment gets an empty Bundle; its URL and activity reference are set directly on
        // the fragment object instead.
        webPageFragment.arguments = Bundle()
        webPageFragment.params = navigationConfig
        webPageFragment.webPageActivity = this
        supportFragmentManager.run {
            // allowStateLoss lets the commit go ahead even after state has been saved, in which
            // case the addition may be lost on restore.
            commit(allowStateLoss = true) {
                add((binding.w as FrameLayout).id, webPageFragment)
            }
        }
        val intentFilter = IntentFilter("topvpn.action.WEB_OPEN_CLOSE")
        // From Android 13 on, registration goes through ReceiverCompat; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(this, closeReceiver, intentFilter)
        } else {
            registerReceiver(closeReceiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration at the end of onCreate, so close broadcasts stop reaching this
        // activity once it is destroyed.
        unregisterReceiver(closeReceiver)
    }

    companion object {
        /** Opens [url] in a new web page screen; does nothing without a context. */
        @JvmStatic
        fun start(context: Context?, url: String) {
            // The url key here is the same one onCreate reads back.
            context?.startActivity(Intent(context, WebPageActivity::class.java).putExtra("url", url))
        }
    }

    /**
     * Declared inner so it can call the outer activity's finish; the intent's content is ignored.
     */
    inner class WebPageCloseReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }
}
