package message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean

/** The message list: each row shows a message's title and text. */
class MessageAdapter : RecyclerView.Adapter<MessageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_message_title)
        val content: TextView = view.findViewById(R.id.tv_message_content)
    }

    val items = ArrayList<MessageListBean.Message>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = items[position]
        holder.title.text = message.title
        holder.content.text = message.content
    }
}
