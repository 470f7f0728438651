/*
 * Accepts a TraceInfo only if it has an app id, an instance id and a state. Platform info is
 * optional, but when present it must have both a name and a version.
 */
package trace.validation;

import app.metrics.TraceInfo;
import app.perf.logging.PerfLogger;

public final class TraceValidator extends Validator {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public final TraceInfo trace;

    public TraceValidator(TraceInfo trace) {
        this.trace = trace;
    }

    @Override // trace.validation.Validator
    public final boolean isValid() {
        TraceInfo info = this.trace;
        PerfLogger log = logger;
        // every rejection is logged twice: once for the failed check, once for the overall result
        if (info == null) {
            log.logFailure();
            log.logFailure();
            return false;
        }
        if (!info.hasAppId()) {
            log.logFailure();
            log.logFailure();
            return false;
        } else if (!info.hasInstanceId()) {
            log.logFailure();
            log.logFailure();
            return false;
        } else if (!info.hasState()) {
            log.logFailure();
            log.logFailure();
            return false;
        } else if (info.hasPlatformInfo()) {
            if (!info.getPlatformInfo().hasName()) {
                log.logFailure();
                log.logFailure();
                return false;
            } else if (info.getPlatformInfo().hasVersion()) {
                return true;
            } else {
                log.logFailure();
                log.logFailure();
                return false;
            }
        } else {
            return true;
        }
    }
}
