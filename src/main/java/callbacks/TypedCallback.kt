package callbacks

/** A callback whose role is picked by its [type] (17: the animated drawable backend provider of the factory in [target]). */
class TypedCallback(@JvmField val target: Any?, @JvmField val type: Int)
