package kotlin.collections;

import java.util.Collection;

public final class o_2 {
    private o_2() {
    }

    /** The size of a collection, else 10: the starting capacity for a list built from it. */
    public static int d0(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
