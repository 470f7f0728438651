/*
 * Holds the views of one message row, looked up once when the row is created, together with the
 * message bound to it.
 */
package message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean

/** Row of the message list; [message] is the one it shows. */
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.tv_message_title)
    val content: TextView = view.findViewById(R.id.tv_message_content)
    val delete: View = view.findViewById(R.id.iv_message_delete)
    /**
     * Null until the first onBindViewHolder, then replaced on every rebind as the row is recycled.
     */
    var message: MessageListBean.Message? = null
}
