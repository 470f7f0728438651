package app.image

/** A reference the asset-pack component hands its parts: [target] is the part referred to (its context holder). */
class ComponentRef(@JvmField val target: Any?)
