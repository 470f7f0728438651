/*
 * Pairs a banner item view with a SparseArray in which callers cache its child views by int id.
 */
package app.ui.home

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A banner page; its child views are kept by id once looked up. */
class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val views = SparseArray<View>()
}
