/*
 * Registers two destroy listeners and one new-intent listener directly on the hub's public lists.
 * It fires each event once before release and once after, then checks the recorded order.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

// The hub passes each destroy and new-intent event to its listeners in order, and to none after release.
public class ListenerHubTest {
    @Test
    public void fansOutUntilReleased() {
        List<String> seen = new ArrayList<>();
        ListenerHub hub = new ListenerHub();
        hub.destroyListeners.add((DestroyListener) () -> seen.add("a"));
        hub.destroyListeners.add((DestroyListener) () -> seen.add("b"));
        hub.intentListeners.add((NewIntentListener) intent -> seen.add("intent"));
        hub.notifyDestroy();
        // A null intent is enough here because the listener never reads its argument.
        hub.notifyNewIntent(null);
        hub.release();
        hub.notifyDestroy();
        hub.notifyNewIntent(null);
        assertEquals(List.of("a", "b", "intent"), seen);
    }
}
