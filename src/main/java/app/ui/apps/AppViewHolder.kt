package app.ui.apps

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAppBinding

/** Row of the start-app list. */
class AppViewHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root)
