// Stand-in for Material's date text watcher, under the shrunk name the code uses: the field c, the out-of-range format x and the invalid-date hook a().
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

public class h_2 {
    public TextInputLayout c;
    public String x;

    public h_2(TextInputLayout layout, String outOfRange) {
        this.c = layout;
        this.x = outOfRange;
    }

    /** Called after an out-of-range date was reported; nothing by default. */
    public void a() {
    }
}
