// Stand-in for Material's TextDrawableHelper under its short name: d marks the text width stale, e holds the delegate drawable.
package com.google.android.material.internal;

import java.lang.ref.WeakReference;

public class t_2 {
    public boolean d;
    public WeakReference<s_2> e;

    public t_2(s_2 delegate) {
        e = new WeakReference<>(delegate);
    }
}
