// Stand-in for the Google transport SynchronizationGuard.CriticalSection.
package store;

public interface StoreOperation {
    Object perform();
}
