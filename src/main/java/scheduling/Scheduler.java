package scheduling;

/** Runs the measurement work off the caller's thread (members as its users need them). */
public interface Scheduler {
}
