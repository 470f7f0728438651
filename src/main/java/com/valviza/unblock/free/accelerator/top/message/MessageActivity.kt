/*
 * Shows the messages kept as a JSON array under message_list in the session store. onCreate
 * inflates the layout through a lazy binding, sets the toolbar title and back click, attaches a
 * lazy MessageAdapter and fills it once from loadMessageList.
 */
package com.valviza.unblock.free.accelerator.top.message

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean
import com.valviza.unblock.free.accelerator.top.R
import layouts.ActivityMessageBinding
import app.web.ClickListenerWrapper
import message.MessageAdapter
import app.user.StoreProvider
import app.ttl.SystemUtil

class MessageActivity : BaseFragmentActivity() {

    /**
     * Both lazies build their object on first access in onCreate, and later reads return the same
     * instance.
     */
    val bindingLazy: Lazy<ActivityMessageBinding> = lazy { ActivityMessageBinding.inflate(layoutInflater) }
    val adapterLazy: Lazy<MessageAdapter> = lazy { MessageAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindingLazy.value.root)
        var title = bindingLazy.value.toolbar.titleView as TextView
        title.setText(SystemUtil.getStringRes(R.string.title_message))
        var back = bindingLazy.value.toolbar.backView as ImageView
        back.setOnClickListener(ClickListenerWrapper(this, 3))
        bindingLazy.value.recyclerView.setAdapter(adapterLazy.value)
        val adapter = adapterLazy.value
        val messages = loadMessageList()
        // The adapter's items are replaced as a whole, and notifyDataSetChanged then redraws every
        // row.
        adapter.items.clear()
        adapter.items.addAll(messages)
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns an empty list when the store is absent or the value is null or blank; otherwise Gson
     * parses the text as an array of Message and it is copied into a mutable ArrayList, while
     * malformed JSON makes Gson throw.
     */
    private fun loadMessageList(): ArrayList<MessageListBean.Message> {
        var messages = StoreProvider.getSessionStore()?.decodeString("message_list")
        if (messages != null && messages.isNotBlank()) {
            var parsed = Gson().fromJson(messages, Array<MessageListBean.Message>::class.java)
            return ArrayList(parsed.asList())
        } else {
            return ArrayList()
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
