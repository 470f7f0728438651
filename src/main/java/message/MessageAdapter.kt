/*
 * RecyclerView adapter over a mutable list of messages. Each bind fills the row's title and text,
 * records the message on its holder, and gives the delete button a ClickHandler wrapping a
 * MessageClickAction over this adapter. That action removes the message from items and notifies
 * the removed position.
 */
package message

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.home.ClickHandler
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean

/** The message list: each row shows a message's title and text, and a delete button (MessageClickAction). */
class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {

    /**
     * MessageClickAction changes this list in place; any other change needs the matching notify
     * call, or the rows and the list disagree.
     */
    val items = ArrayList<MessageListBean.Message>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = items[position]
        // Rows are recycled, so every bind points the holder at this position's message.
        holder.message = message
        holder.title.text = message.title
        holder.content.text = message.content
        // A fresh listener on every bind, so a recycled row never deletes the message it showed
        // before.
        holder.delete.setOnClickListener(ClickHandler(4, holder, MessageClickAction(this)))
    }
}
