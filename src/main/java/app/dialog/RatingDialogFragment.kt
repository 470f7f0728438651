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

/**
 * onCreateView must succeed before onViewCreated dereferences binding, because it throws when any
 * required view is absent.
 */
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
        val view = inflater.inflate(2131492928, null, false)
        // Id of the view that is checked next, reported when it is missing.
        var id = 2131296593
        if ((ViewFinder.findChildViewById(2131296593, view) as LinearLayout?) != null) {
            id = 2131296698
            val ratingBar = ViewFinder.findChildViewById(2131296698, view) as RatingBar?
            if (ratingBar != null) {
                id = 2131296875
                val nextButton = ViewFinder.findChildViewById(2131296875, view) as TextView?
                if (nextButton != null) {
                    id = 2131296876
                    val praiseButton = ViewFinder.findChildViewById(2131296876, view) as TextView?
                    if (praiseButton != null) {
                        val root = view as FrameLayout
                        // DialogBinding maps ratingBar to contentView, nextButton to dismissButton
                        // and praiseButton to actionButton, as onViewCreated reads them.
                        binding = DialogBinding(root, ratingBar, nextButton, praiseButton, 11)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The praise listener reads the rating bar's value at click time, not when the rating
        // changes.
        binding!!.run {
            (contentView as RatingBar).setOnRatingBarChangeListener(RatingBarChangeListener())
            (actionButton as TextView).setOnClickListener(RatingDialogClickListener(this@RatingDialogFragment, RatingDialogClickListener.PRAISE))
            (dismissButton as TextView).setOnClickListener(RatingDialogClickListener(this@RatingDialogFragment, RatingDialogClickListener.NEXT))
        }
    }

}
