/*
 * Builds an IllegalStateException naming the iterator's next element; the iterator must have one,
 * as next() is read unchecked.
 */
package util;

import java.util.Iterator;

/** Failures raised where a collection that must be empty holds an element. */
public final class Failures {
    public static RuntimeException fromIterator(Iterator<?> iterator) {
        return new IllegalStateException("unexpected element: " + iterator.next());
    }
}
