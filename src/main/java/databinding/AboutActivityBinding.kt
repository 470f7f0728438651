/*
 * Inflates the About screen and gathers its views into one binding object. inflate builds the view
 * tree with no parent. It finds the title bar first and takes the back button and title from
 * inside it, so those ids resolve within the bar only. It then passes the remaining views in the
 * constructor's order, and each findViewById takes its type from the matching parameter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.valviza.unblock.free.accelerator.top.R

/** View binding of the About screen (layout about_activity). */
class AboutActivityBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val appToolbar: Toolbar,
    @JvmField val checkVersion: FrameLayout,
    @JvmField val encryptionStandard: FrameLayout,
    @JvmField val versionUpdate: FrameLayout,
    @JvmField val checkUpload: FrameLayout,
    @JvmField val uploadProgress: ProgressBar,
    @JvmField val aboutVersionName: TextView,
    @JvmField val aboutVersion: TextView,
    @JvmField val uploadStatus: TextView,
) {
    /** The title bar: back button and title. */
    class Toolbar(@JvmField val root: View, @JvmField val back: ImageView, @JvmField val title: TextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AboutActivityBinding {
            // With a null parent and attachToParent false, the caller attaches the root itself,
            // usually through setContentView.
            val view = inflater.inflate(R.layout.about_activity, null, false)
            val bar = view.findViewById<View>(R.id.title_bar)
            return AboutActivityBinding(
                view as RelativeLayout,
                Toolbar(bar, bar.findViewById(R.id.img_close), bar.findViewById(R.id.title)),
                view.findViewById(R.id.about_check_version),
                view.findViewById(R.id.about_encryption_standard),
                view.findViewById(R.id.about_version_update),
                view.findViewById(R.id.about_check_upload),
                view.findViewById(R.id.about_upload_progress),
                view.findViewById(R.id.about_version_name),
                view.findViewById(R.id.about_version),
                view.findViewById(R.id.about_upload_status),
            )
        }
    }
}
