package app.storage

import com.google.firebase.storage.p_2

/** A storage task's progress listener: told each snapshot. */
class ProgressListenerHolder(@JvmField val callback: (p_2) -> Unit)

/** A storage task's paused/state listener: told each snapshot. */
class StateListenerHolder(@JvmField val callback: (p_2) -> Unit)
