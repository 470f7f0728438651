/*
 * Declares the timing queries an animation answers: its frame count, the duration of each frame by
 * index, and its loop count.
 */
package animationinfo

/** An animation's frame count, frame durations and loop count. */
interface AnimationInfo {
    fun frameCount(): Int

    fun frameDuration(index: Int): Int

    fun loopCount(): Int
}
