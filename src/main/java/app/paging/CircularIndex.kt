/*
 * Wraps a pager position onto the item count. For example, position 7 with size 3 gives 1, and
 * size 0 gives 0 instead of dividing by zero.
 */
package app.paging

/** Maps a looping pager's position to the index of the item it shows. */
object CircularIndex {
    @JvmStatic
    fun toRealPosition(position: Int, size: Int): Int = if (size == 0) 0 else position % size
}
