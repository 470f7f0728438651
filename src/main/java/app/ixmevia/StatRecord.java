/*
 * Holds one immutable statistics event: name, value, timestamp, page, network type and foreground
 * flag. It also carries a uniqueTime drawn at construction from a counter that the cache zip names
 * share.
 */
package app.ixmevia;

import com.valviza.unblock.free.accelerator.top.util.NetUtil;

public final class StatRecord {
    /**
     * Last value nextUniqueTimestamp returned, shared by every caller in the process.
     */
    public static long lastTime = 0;
    public final String name;
    public final String value;
    public final long timestamp;
    public final NetUtil.NetType netType;
    public final boolean foreground;
    public final String pageName;
    public final long uniqueTime;

    public StatRecord(String name, String value, long timestamp, String pageName, NetUtil.NetType netType, boolean foreground) {
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        this.netType = netType;
        this.foreground = foreground;
        this.pageName = pageName;
        uniqueTime = nextUniqueTimestamp();
    }

    // Returns a millisecond timestamp that is strictly greater than the previous one.
    public static long nextUniqueTimestamp() {
        // Two calls in millisecond 1000 give 1000 and 1001, and if the clock then reads 990, the
        // next call gives 1002. Every caller locks ReportSender.class, so reads and writes of
        // lastTime do not interleave.
        synchronized (ReportSender.class) {
            long currentTimeMillis = System.currentTimeMillis();
            long last = lastTime;
            if (currentTimeMillis <= last) {
                currentTimeMillis = 1 + last;
            }
            lastTime = currentTimeMillis;
            return currentTimeMillis;
        }
    }
}
