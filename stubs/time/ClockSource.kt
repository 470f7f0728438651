// Stand-in for the Google transport runtime's wall clock (the clock its scheduler config is built with).
package time

import com.google.android.datatransport.runtime.time.Clock

class ClockSource(val kind: Int) : Clock {
    override fun getTime(): Long = System.currentTimeMillis()
}
