/*
 * Builds a lookup from each DelayStatisticsRunnable.ActionType ordinal to case numbers 1 to 3 for
 * a switch. Each slot is filled in its own try, so a constant absent at run time raises a
 * NoSuchFieldError that is swallowed. That slot stays 0 rather than breaking class loading.
 */
package app.ixmevia;

import com.valviza.unblock.free.accelerator.top.stat.module.DelayStatisticsRunnable;

// Maps each ActionType constant to its switch case index.
public abstract class ActionSwitchMap {
    /**
     * Sized by values().length; any constant not assigned below keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$unlimited$unblock$free$accelerator$top$stat$module$DelayStatisticsRunnable$ActionType = new int[DelayStatisticsRunnable.ActionType.values().length];

    static {
        try {
            $SwitchMap$com$unlimited$unblock$free$accelerator$top$stat$module$DelayStatisticsRunnable$ActionType[DelayStatisticsRunnable.ActionType.Write.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$unlimited$unblock$free$accelerator$top$stat$module$DelayStatisticsRunnable$ActionType[DelayStatisticsRunnable.ActionType.Upload.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$unlimited$unblock$free$accelerator$top$stat$module$DelayStatisticsRunnable$ActionType[DelayStatisticsRunnable.ActionType.Remove.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
