/*
 * An immutable pair of a Serializable value and any object; only the first element has a getter.
 */
package app.ttl;

import java.io.Serializable;

public final class Pair2
{
    public final Object second;
    public final Serializable first;

    public Pair2(Serializable serializable, Object obj)
    {
        first = serializable;
        second = obj;
    }

    public final Object getFirst()
    {
        return first;
    }
}
