/*
 * Checks a trace and its subtraces before reporting. validateTrace checks names, duration, start
 * time, the frame counter of screen traces and attributes, and isValid runs validateAttributes
 * over the counters only when any exist. Depth counts from 0 at the root, so the root's direct
 * subtraces are at depth 1 and any deeper nesting fails both checks.
 */
package trace.validation;

import app.metrics.TraceRecord;
import app.perf.logging.PerfLogger;

import com.google.firebase.perf.util.Constants;

import java.util.Map;
import java.util.Objects;

public final class TraceTreeValidator extends Validator {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public final TraceRecord trace;

    public TraceTreeValidator(TraceRecord trace) {
        this.trace = trace;
    }

    /**
     * A null trace fails here without a logged failure.
     */
    public static boolean validateAttributes(TraceRecord trace, int depth) {
        if (trace == null) {
            return false;
        }
        PerfLogger log = logger;
        if (depth > 1) {
            log.logFailure();
            return false;
        }
        for (Map.Entry<String, Long> entry : trace.getCounters().entrySet()) {
            String key = entry.getKey();
            // A null key, a key that is blank after trimming, or one longer than 100 characters
            // falls through to the shared failure below; only a valid key with a non-null value
            // reaches continue.
            if (key != null) {
                String trimmed = key.trim();
                if (trimmed.isEmpty()) {
                    log.logFailure();
                } else if (trimmed.length() > 100) {
                    log.logFailure();
                } else if (entry.getValue() == null) {
                    Objects.toString(entry.getValue());
                    log.logFailure();
                    return false;
                } else {
                    continue;
                }
            }
            log.logFailure();
            return false;
        }
        for (TraceRecord subtrace : trace.getSubtraces()) {
            if (!validateAttributes(subtrace, depth + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rules, in order: non-null, depth at most 1, a trimmed name of 1 to 100 characters, a
     * positive duration and a start time. For example, the name "   " is rejected.
     */
    public static boolean validateTrace(TraceRecord trace, int depth) {
        PerfLogger log = logger;
        if (trace == null) {
            log.logFailure();
            return false;
        } else if (depth > 1) {
            log.logFailure();
            return false;
        } else if (trace.getName() == null || trace.getName().trim().isEmpty()
                || trace.getName().trim().length() > 100) {
            log.logFailure();
            return false;
        } else if (trace.getDuration() <= 0L) {
            log.logFailure();
            return false;
        } else if (!trace.hasStartTime()) {
            log.logFailure();
            return false;
        }
        // screen traces must carry a positive total frame counter
        if (trace.getName().startsWith("_st_")) {
            Long frames = trace.getCounters().get(Constants.CounterNames.FRAMES_TOTAL.toString());
            if (frames == null || frames.compareTo((long) 0) <= 0) {
                log.logFailure();
                return false;
            }
        }
        // Subtraces are checked before this trace's own attributes, so a bad subtrace is the
        // failure that gets reported.
        for (TraceRecord subtrace : trace.getSubtraces()) {
            if (!validateTrace(subtrace, depth + 1)) {
                return false;
            }
        }
        for (Map.Entry<String, String> entry : trace.getAttributes().entrySet()) {
            try {
                // Validator.checkAttribute reports a bad key or value by throwing
                // IllegalArgumentException, which becomes a false result here.
                Validator.checkAttribute(entry.getKey(), entry.getValue());
            } catch (IllegalArgumentException e) {
                e.getLocalizedMessage();
                log.logFailure();
                return false;
            }
        }
        return true;
    }

    @Override // trace.validation.Validator
    public final boolean isValid() {
        TraceRecord trace = this.trace;
        // A failure inside validateTrace is logged again here, so a rejected trace logs at least
        // twice.
        if (!validateTrace(trace, 0)) {
            trace.getName();
            logger.logFailure();
            return false;
        }
        // counters are only checked when the trace or one of its subtraces has any
        if (trace.getCounterCount() <= 0) {
            boolean subtraceHasCounters = false;
            // Checking only direct subtraces is enough, because validateTrace has already rejected
            // anything nested more deeply.
            for (TraceRecord subtrace : trace.getSubtraces()) {
                if (subtrace.getCounterCount() > 0) {
                    subtraceHasCounters = true;
                    break;
                }
            }
            if (!subtraceHasCounters) {
                return true;
            }
        }
        if (!validateAttributes(trace, 0)) {
            logger.logFailure();
            return false;
        }
        return true;
    }
}
