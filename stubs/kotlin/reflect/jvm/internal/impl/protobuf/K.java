// Stand-in for kotlin-reflect's unmodifiable lazy string list, under the shrunk name the code uses: the wrapped list in c.
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.util.List;

public final class K {
    public final List<String> c;

    public K(List<String> list) {
        this.c = list;
    }
}
