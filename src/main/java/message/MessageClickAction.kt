/*
 * Delete action for one message. It adds the message's announcement id to the stored removal set,
 * removes the message from the adapter's list with a removal notice, and saves the remaining list
 * as JSON under "message_list". With no store available, the row still disappears but nothing is
 * saved.
 */
package message

import app.user.StoreProvider
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean

/**
 * Deletes a message: its id joins "remove_message_set" (the fetched list leaves those out), the
 * stored list and the shown one lose it.
 */
class MessageClickAction(private val adapter: MessageAdapter) : (MessageListBean.Message) -> Unit {
    override fun invoke(message: MessageListBean.Message) {
        val store = StoreProvider.getMessageStore()
        // A missing set reads as empty, so the first deletion starts a set holding one id.
        val removed = store?.decodeStringSet("remove_message_set") ?: emptySet()
        // Set union: deleting the same id twice keeps one entry.
        store?.encode("remove_message_set", removed + message.announcementId.toString())
        // indexOf compares with the message's equals; when the message is no longer listed it
        // returns -1, and only the save below runs.
        val index = adapter.items.indexOf(message)
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        store?.encode("message_list", Gson().toJson(adapter.items))
    }
}
