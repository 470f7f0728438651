// Stand-in for Firebase's Deferred.DeferredHandler: runs once a deferred component's provider is available.
package deferred;

public interface ReadyHandler {
    void onReady(ValueProvider provider);
}
