package app.binding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/** Views of a start-app list row. */
class ItemAppBinding(val root: RelativeLayout, val img: ImageView, val tvName: TextView, val tvPackageName: TextView)
