/*
 * Shows the rating dialog: onCreateView inflates dialog_rating, checks for its required views and
 * stores a DialogBinding, then onViewCreated attaches the rating-change listener and the two click
 * listeners. The binding is kept on the fragment because RatingDialogClickListener reads it back,
 * so onCreateView must succeed before any click is handled.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.binding.DialogBinding
import app.reflect2.ViewBinderHelper as ViewFinder
import com.valviza.unblock.free.accelerator.top.R

class RatingDialogFragment : BaseDialogFragment() {

    var binding: DialogBinding? = null

    override fun getTheme(): Int {
        return R.style.transluentBackgroundDialog
    }

    override fun onCreateDialog(): Dialog {
        return Dialog(requireActivity(), R.style.transluentBackgroundDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout's root must be a FrameLayout for the cast
        // below.
        val view = inflater.inflate(R.layout.dialog_rating, null, false)
        // Id of the view that is checked next, reported when it is missing.
        var id = R.id.dialog_content
        // Each lookup moves id to the next view before checking it, so when a lookup fails id
        // names exactly the missing view; e.g. a missing tv_next leaves id at R.id.tv_next.
        if ((ViewFinder.findChildViewById(R.id.dialog_content, view) as LinearLayout?) != null) {
            id = R.id.rating_bar
            val ratingBar = ViewFinder.findChildViewById(R.id.rating_bar, view) as RatingBar?
            if (ratingBar != null) {
                id = R.id.tv_next
                val nextButton = ViewFinder.findChildViewById(R.id.tv_next, view) as TextView?
                if (nextButton != null) {
                    id = R.id.tv_praise
                    val praiseButton = ViewFinder.findChildViewById(R.id.tv_praise, view) as TextView?
                    if (praiseButton != null) {
                        val root = view as FrameLayout
                        binding = DialogBinding(root, ratingBar, nextButton, praiseButton, 11)
                        return root
                    }
                }
            }
        }
        // Reached only when a required view is absent; the exception message carries that view's
        // resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // actionButton gets the PRAISE listener and dismissButton the NEXT listener; both
        // listeners keep a reference to this fragment.
        binding!!.run {
            (contentView as RatingBar).setOnRatingBarChangeListener(RatingBarChangeListener())
            (actionButton as TextView).setOnClickListener(RatingDialogClickListener(this@RatingDialogFragment, RatingDialogClickListener.PRAISE))
            (dismissButton as TextView).setOnClickListener(RatingDialogClickListener(this@RatingDialogFragment, RatingDialogClickListener.NEXT))
        }
    }

}
