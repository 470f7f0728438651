/*
 * Accepts an AppState only if it has a session and also has a reading or sample count above zero,
 * or metadata with a limit; every other case returns false without logging.
 */
package trace.validation;

import app.metrics.AppState;

public final class TraceCountValidator extends Validator {

    public final AppState state;

    public TraceCountValidator(AppState helper) {
        this.state = helper;
    }

    @Override // trace.validation.Validator
    public final boolean isValid() {
        AppState state = this.state;
        if (state.hasSession()) {
            if (state.getReadingCount() > 0 || state.getSampleCount() > 0) {
                return true;
            }
            if (state.hasMetadata() && state.getMetadata().hasLimit()) {
                return true;
            }
        }
        return false;
    }
}
