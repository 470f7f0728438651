/*
 * Shows a one-button confirmation dialog built from dialog_simple. onCreateView checks that the
 * content layout and confirm button exist and stores a ConfirmDialogBinding; onViewCreated turns
 * off cancelling and attaches a ClickListenerWrapper to the confirm button.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.reflect2.ViewBinderHelper as ViewFinder
import app.viewbinding.ConfirmDialogBinding
import app.web.ClickListenerWrapper
import com.valviza.unblock.free.accelerator.top.R

class SimpleDialogFragment : BaseDialogFragment() {

    var binding: ConfirmDialogBinding? = null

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
        val view = inflater.inflate(R.layout.dialog_simple, null, false)
        // Id of the view that is checked next, reported when it is missing.
        var id = R.id.dialog_content
        // id is advanced before each lookup, so the exception below names whichever view was
        // missing first.
        if ((ViewFinder.findChildViewById(R.id.dialog_content, view) as LinearLayout?) != null) {
            id = R.id.tv_confirm
            val confirmButton = ViewFinder.findChildViewById(R.id.tv_confirm, view) as TextView?
            if (confirmButton != null) {
                val root = view as FrameLayout
                // The cast requires the layout's top element to be a FrameLayout; any other root
                // type throws ClassCastException.
                binding = ConfirmDialogBinding(14, root, confirmButton, false)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both calls go through dialog?, so they do nothing if no dialog exists; with a dialog,
        // touching outside or pressing back no longer cancels it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        binding!!.run {
            (confirmButton as TextView).setOnClickListener(
                ClickListenerWrapper(
                    this@SimpleDialogFragment,
                    1
                )
            )
        }
    }

}
