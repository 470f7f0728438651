// Stand-in for Firebase's inject Provider (hands out the component).
package deferred;

public interface ValueProvider {
    Object get();
}
