/*
 * Two log targets, each holding a replaceable sink: a line goes to the target its level belongs
 * to, and that target forwards it to its current delegate, which getTarget reads and setTarget
 * swaps.
 */
package logtarget;

import logconfig.ConsoleLogConfig;

/**
 * The two log targets: DEBUG_TAG takes verbose, debug and dump lines, RELEASE_TAG all others.
 * LoggerSpecter picks each target's delegate at start; until then both print to the console.
 */
public enum LogTargets {
    DEBUG_TAG,
    RELEASE_TAG;

    /**
     * Each constant gets its own console sink until replaced; volatile, so a sink set on one
     * thread is seen by loggers on other threads.
     */
    public volatile Sink delegate = new ConsoleLogConfig(18);

    /** The delegate, as the application names it. */
    public Sink getTarget() {
        return delegate;
    }

    public void setTarget(Sink target) {
        delegate = target;
    }

    /** Receives one formatted line with its android.util.Log priority. */
    public interface Sink extends taglog.TagLogger {
    }
}
