package typed

/** A holder whose role is picked by its [type]. */
class TypedHolder(@JvmField val type: Int)
