// Stand-in for Fresco's animated BitmapFrameCache (frame lookups and render callbacks), in the form its implementers override.
package cache

interface FrameCache {
    fun getReusableFrame(): CachedReference?
    fun getFrame(position: Int): CachedReference?
    fun getFallbackFrame(): CachedReference?
    fun onFrameRendered(position: Int, bitmapReference: CachedReference)
    fun onFramePrepared(position: Int, bitmapReference: CachedReference)
    fun contains(position: Int): Boolean
    fun clear()
}
