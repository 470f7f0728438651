/*
 * Checks that RxBus's default instance posts through the very subject held by the MultiTypeHolder
 * singleton, so a subscriber to that subject receives each posted object once, before post
 * returns.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.MultiTypeHolder;

public class RxBusTest {
    @Test
    public void postedEventsReachSubscribersOfTheHolderSingletonsSubject() {
        List<Object> seen = new ArrayList<>();
        RxBus bus = RxBus.getDefault();
        assertSame(MultiTypeHolder.getInstance().value, bus.getSubject());
        bus.getSubject().subscribe(seen::add);
        bus.post("reduce-flow");
        assertEquals(1, seen.size());
        assertEquals("reduce-flow", seen.get(0));
    }
}
