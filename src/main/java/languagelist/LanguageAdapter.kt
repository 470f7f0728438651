/*
 * Binds each offered language to a row showing its own name. The row of the current language is
 * marked selected. A tap runs ClickHandler with kind 1, this adapter and the row's language.
 */
package languagelist

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ttl.SystemUtil
import app.ui.home.ClickHandler
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.util.Language

/** Language list; a tap on a row (ClickHandler kind 1) switches the app to that language. */
class LanguageAdapter(activity: Activity) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class State(val context: Activity, var language: Language)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Starts from the language SystemUtil reports. The language field is mutable, so the selected
     * row can change.
     */
    val state = State(activity, SystemUtil.language)
    /**
     * Calls the factory once, so the list is fixed for this adapter's life, in enum order.
     */
    private val languages = LanguageOptions.DEFAULT()

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = languages[position]
        holder.text.text = language.title
        // Each bind sets isSelected explicitly, so recycled rows do not keep a stale mark.
        holder.text.isSelected = language == state.language
        // The listener is replaced on every bind, so a recycled row acts for its current language.
        holder.text.setOnClickListener(ClickHandler(1, this, language))
    }
}
