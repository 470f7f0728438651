package ui.apps

import androidx.recyclerview.widget.RecyclerView
import bindings.DialogBinding

/** Row of the per-app proxy list. */
class AppViewHolder(val binding: DialogBinding) : RecyclerView.ViewHolder(binding.root)
