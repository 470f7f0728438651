package memory

/** Encoded image bytes from a pool: a byte buffer, or native memory. */
typealias PooledBytes = com.facebook.common.memory.PooledByteBuffer

/** Counts the bitmaps that are alive outside the pool. */
typealias BitmapTracker = com.facebook.imagepipeline.memory.BitmapCounter
