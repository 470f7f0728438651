/*
 * Sink whose print has an empty body, so every line sent to a target holding it is dropped.
 */
package logconfig;

import logtarget.LogTargets;

/** Release setting with the console closed: lines sent to it are not printed. */
public final class ReleaseLogConfig implements LogTargets.Sink {
    public final int kind;

    public ReleaseLogConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public void print(int priority, String tag, String msg) {
    }
}
