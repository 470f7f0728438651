package bindings

import android.view.View

/** Three views of a row (per-app proxy item: switch, icon, name). */
class DialogBinding(val root: View, val first: Any?, val second: Any?, val third: Any?, kind: Int)
