/*
 * Shows the installed apps in a list with a search box. onCreate inflates the layout and fills the
 * binding's four views by id. It wires the close button, the title and the editor action. It then
 * loads the app list on the IO scheduler and delivers it on the main thread to
 * AppListLoadedHandler, which fills appInfoList and appAdapter. filterApps rebuilds the adapter
 * from appInfoList each time it is called.
 */
package com.valviza.unblock.free.accelerator.top.startapp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.F0_2
import androidx.recyclerview.widget.RecyclerView
import androidschedulers.MainScheduler
import app.ttl.AppListHelper
import app.ui.apps.AppListAdapter
import app.ui.apps.AppListLoadedHandler
import com.belvetec.ang.dto.AppInfo
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import rx.RxActionWrapper
import schedulers.IoScheduler
import ui.apps.EditorActionHandler
import java.util.Locale

/** Lists the launchable apps; a tap on a row starts that app, the search box filters by name. */
class StartAppActivity : BaseFragmentActivity() {

    lateinit var binding: F0_2
    var appInfoList: List<AppInfo>? = null
    var appAdapter: AppListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root gets no layout params from a container until
        // setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.activity_start_app, null, false)
        // The binding holds views found inside this inflated tree. It has to be filled before the
        // listeners and casts below use it.
        binding = F0_2().apply {
            c = view.findViewById(R.id.img_close)
            w = view.findViewById(R.id.title)
            v = view.findViewById(R.id.app_search)
            x = view.findViewById(R.id.recycler_view)
        }
        setContentView(view)
        (binding.w as TextView).setText(R.string.title_start_app)
        (binding.c as View).setOnClickListener { finish() }
        (binding.v as EditText).setOnEditorActionListener(EditorActionHandler(this, 1))
        // Loading runs off the main thread. Because of observeOn, the handler touches views only
        // on the main thread.
        AppListHelper.createAppListObservable(this)
            .subscribeOn(IoScheduler.get())
            .observeOn(MainScheduler.get())
            .subscribe(RxActionWrapper(AppListLoadedHandler(this), 27))
    }

    /** Shows the apps whose name contains the (upper-case) query; all of them for an empty one. */
    fun filterApps(query: String?) {
        // Before the list has loaded, appInfoList is null and the filter shows nothing.
        val all = appInfoList ?: emptyList()
        // The query is expected in upper case, and appName is upper-cased the same way. For
        // example, "CHR" matches "Chrome" because "CHROME" contains it. query!! cannot throw here,
        // since isEmpty already returned true for null.
        val filtered = if (TextUtils.isEmpty(query)) all
        else all.filter { it.appName.uppercase(Locale.ROOT).contains(query!!) }
        // Each call builds a fresh adapter, so the list shows exactly the filtered result.
        appAdapter = AppListAdapter(filtered, this)
        (binding.x as RecyclerView).adapter = appAdapter
    }
}
