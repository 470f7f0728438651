/*
 * Tags the calling thread's network traffic for Android's traffic statistics: check sets the
 * rule's tag on the thread, and the mode enum has only a default value.
 */
package scheduling

import android.net.TrafficStats

/** A network guard: the tag that the calling thread's traffic is counted under. */
class GuardRule(@JvmField val tag: Int)

enum class GuardMode { DEFAULT }

object RequestGuard {
    /** Counts this thread's following traffic under the rule's tag. */
    @JvmStatic
    fun check(rule: GuardRule, mode: GuardMode) {
        // The tag stays on this thread until it is set again or cleared.
        TrafficStats.setThreadStatsTag(rule.tag)
    }
}
