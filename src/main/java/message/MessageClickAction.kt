package message

import android.content.Context
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity

/** A tap on a message opens its link, when it has one, in the web page screen. */
class MessageClickAction(private val context: Context) : (MessageListBean.Message) -> Unit {
    override fun invoke(message: MessageListBean.Message) {
        val url = message.url
        if (!url.isNullOrEmpty()) WebPageActivity.start(context, url)
    }
}
