// Stand-in for Material's TextDrawableHelper.TextDrawableDelegate under its short name: the drawable whose text a helper measures.
package com.google.android.material.internal;

public interface s_2 {
}
