/*
 * Names the three actions a delayed statistics task can take: Write, Upload and Remove, with
 * ordinals 0, 1 and 2.
 */
package com.valviza.unblock.free.accelerator.top.stat.module;

/** Types of the delayed statistics task (app.ixmevia.DelayCacheTask). */
public final class DelayStatisticsRunnable {
    public enum ActionType{
        /**
         * Reordering constants changes their ordinal() and any switch mapping over them.
         */
        Write,
        Upload,
        Remove;

        private ActionType() {
        }
    }
}
