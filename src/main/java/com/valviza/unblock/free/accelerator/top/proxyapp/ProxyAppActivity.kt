/*
 * Lets the user browse and search installed apps for per-app proxying. onCreate inflates the
 * layout by hand, finds the toolbar, search box and recycler view, and throws if any is missing.
 * It then builds the app list on the IO scheduler, maps it with the saved per-app proxy list and
 * delivers it to AppListCallback on the main scheduler. A text watcher and an editor action
 * handler are attached to the search box, while filterApps rebuilds the list view from appList on
 * each call.
 */
package com.valviza.unblock.free.accelerator.top.proxyapp

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.reflect2.ViewBinderHelper
import app.ttl.SystemUtil
import app.util.DataHolder
import app.ttl.AppListHelper
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.about.SharedHelper
import com.belvetec.ang.dto.AppInfo
import java.util.Locale
import app.dns.AppSettings
import app.web.ClickListenerWrapper
import rx.RxActionWrapper
import app.dispatch.DispatchLambda
import androidschedulers.MainScheduler
import schedulers.IoScheduler
import ui.apps.AppListAdapter
import ui.apps.AppListCallback
import ui.apps.EditorActionHandler

class ProxyAppActivity : BaseFragmentActivity() {

    /**
     * Stays null until onCreate has found all three views; later code dereferences it with !!,
     * which throws if it is still null.
     */
    var binding: DataHolder? = null
    var adapter: AppListAdapter? = null
    /**
     * Source list for filterApps; while it is null every filter gives an empty list.
     */
    var appList: List<AppInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getLayoutInflater()
        var view = inflater.inflate(R.layout.activity_proxy_app, null, false)

        // The lookups are nested so that each missing view raises a NullPointerException naming
        // its own resource ID.
        var toolbar = ViewBinderHelper.findChildViewById(R.id.toolbar, view)
        if (toolbar != null) {
            var toolbarBinding = SharedHelper.bind(toolbar)

            var appSearch = ViewBinderHelper.findChildViewById(R.id.app_search, view) as EditText?
            if (appSearch != null) {
                var recyclerView = ViewBinderHelper.findChildViewById(R.id.recycler_view, view) as RecyclerView?
                if (recyclerView != null) {
                    var layout = view as LinearLayout
                    binding = DataHolder(layout, toolbarBinding, appSearch, recyclerView)
                    setContentView(layout)

                    // The root is set as content view first and only then passed to setupRootView.
                    BaseFragmentActivity.setupRootView(layout)
                    val title = binding!!.toolbar.second as TextView
                    title.setText(SystemUtil.getStringRes(R.string.title_proxy_app))
                    val back = binding!!.toolbar.first as ImageView
                    back.setOnClickListener(ClickListenerWrapper(this, 5))

                    // The saved list is read once here, so the mapping step uses the selection as
                    // it stood when the screen opened.
                    var savedApps = AppSettings.getPerAppProxyList()

                    // Loading runs on the IO scheduler and delivery on the main scheduler, so the
                    // callback can touch views.
                    AppListHelper.createAppListObservable(this)
                        .subscribeOn(IoScheduler.get())
                        .map(RxActionWrapper(DispatchLambda(savedApps, 21), 26))
                        .observeOn(MainScheduler.get())
                        .subscribe(RxActionWrapper(AppListCallback(this), 27))

                    var searchInput = binding!!.searchInput as EditText
                    searchInput.addTextChangedListener(SearchTextWatcher(this))
                    searchInput.setOnEditorActionListener(EditorActionHandler(this, 0))
                    return
                } else {
                    var idName = view.getResources().getResourceName(R.id.recycler_view)
                    throw NullPointerException("Missing required view with ID: ".plus(idName))
                }
            } else {
                var idName = view.getResources().getResourceName(R.id.app_search)
                throw NullPointerException("Missing required view with ID: ".plus(idName))
            }
        } else {
            var idName = view.getResources().getResourceName(R.id.toolbar)
            throw NullPointerException("Missing required view with ID: ".plus(idName))
        }
    }

    /**
     * An empty or null query copies all of appList; otherwise an app is kept when its name,
     * uppercased with Locale.ROOT, contains the query by a case-sensitive match, so Chrome becomes
     * CHROME and the query HRO keeps it.
     */
    fun filterApps(query: String?) {
        var filtered = ArrayList<AppInfo>()
        if (TextUtils.isEmpty(query)) {
            if (appList != null) {
                for (info in appList!!) {
                    filtered.add(info)
                }
            }
        } else {
            if (appList != null) {
                for (info in appList!!) {
                    var name = info.appName.uppercase(Locale.ROOT)
                    if (query != null && name.indexOf(query!!, 0, false) >= 0) {
                        filtered.add(info)
                    }
                }
            }
        }
        // Each call builds a new adapter instead of updating the old one, and it needs binding
        // from a completed onCreate.
        adapter = AppListAdapter(filtered, this)
        binding!!.recyclerView.setAdapter(adapter)
        adapter!!.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
