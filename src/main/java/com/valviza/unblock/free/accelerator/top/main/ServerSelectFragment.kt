/*
 * Two dialogs and their helpers for choosing how traffic is routed. The proxy-mode dialog only
 * opens the per-app proxy screen and then closes itself. The server dialog reloads the server list
 * and shows it through ServerListAdapter. It stores the pick under server_net_select in the cache
 * store, with -1 meaning automatic. ServerSelectViewModel only carries a logger.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.connect.ServerSelector
import app.logging.Logger
import app.ui.home.ClickHandler
import app.user.StoreProvider
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.proxyapp.ProxyAppActivity
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean

/** The proxy mode: which apps go through the VPN (the per-app proxy list). */
class ServerSelectFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_proxy_mode, container, false)
        view.findViewById<View>(R.id.proxy_apps).setOnClickListener {
            // The activity starts before dismiss, while the fragment is still attached and
            // requireContext works.
            startActivity(Intent(requireContext(), ProxyAppActivity::class.java))
            dismiss()
        }
        return view
    }
}

/** The server line: automatic (the fastest) or one of the cached servers. */
class ServerSelectFragment2 : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_server_list, container, false)
        // The list is loaded first, so the adapter is built on the refreshed list.
        ServerSelector.loadServerList()
        val adapter = ServerListAdapter(this, ServerSelector.serverList)
        // The auto row calls selectServer(-1), which stores that value and closes the dialog.
        view.findViewById<View>(R.id.server_auto).setOnClickListener { adapter.selectServer(-1) }
        val list = view.findViewById<RecyclerView>(R.id.server_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return view
    }
}

/** The cached servers by name; a pick is kept as the server the next connect uses. */
class ServerListAdapter(
    private val dialog: DialogFragment,
    private val servers: List<ServerConfigListBean.ServerConfigBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = servers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = servers[position].linkName
        // A new ClickHandler is made on each bind, holding this adapter and the server now bound
        // to the row, so a recycled row acts on its current server.
        holder.itemView.setOnClickListener(ClickHandler(3, this, servers[position]))
    }

    /** -1 (or 0) goes back to automatic selection. */
    fun selectServer(serverId: Int) {
        // The write to the cache store comes before dismiss. A null store skips the write, but the
        // dialog still closes.
        StoreProvider.getCacheStore()?.encode("server_net_select", serverId)
        dialog.dismiss()
    }
}

/** The server list screen's model: the log its server-list replies go to. */
class ServerSelectViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val logger = Logger(ServerSelectViewModel::class.java.name)
}
