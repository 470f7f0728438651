package callback

/** What a cache write needs: the writer that owns the bytes and the encoded image to write. */
class WriteCallback(@JvmField val owner: Any?, @JvmField val image: Any?)
