/*
 * Shows the traffic-limit dialog, whose message depends on whether traffic is used up or the daily
 * limit was reached. onCreateView checks the layout's views, builds a DialogBinding and reads the
 * isUseUp and is_stop_service flags from the arguments; onViewCreated then fills the texts and
 * attaches TrafficDialogClickListener to both buttons. isUseUp is read again by the listener's
 * cancel path, and isStopService is checked in onDestroy.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.client.ApiConfig
import app.binding.DialogBinding
import app.dns.DnsUtils
import app.ttl.SystemUtil
import app.reflect2.ViewBinderHelper as ViewFinder
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.ApiRequests
import org.json.JSONObject

class TrafficDialogFragment : BaseDialogFragment() {

    var binding: DialogBinding? = null
    /**
     * Set from the isUseUp argument in onCreateView; false when there are no arguments or the key
     * is absent.
     */
    var isUseUp = false
    /**
     * Set from the is_stop_service argument; when true, destroying the fragment calls
     * DnsUtils.requestPermission with the host activity.
     */
    var isStopService = false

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
        val view = inflater.inflate(R.layout.dialog_traffic, null, false)
        // Id of the view that is checked next, reported when it is missing.
        var id = R.id.dialog_content
        // Each successful lookup advances id, so the thrown message names the first missing view.
        if ((ViewFinder.findChildViewById(R.id.dialog_content, view) as LinearLayout?) != null) {
            id = R.id.tv_traffic_message
            val title = ViewFinder.findChildViewById(R.id.tv_traffic_message, view) as TextView?
            if (title != null) {
                id = R.id.iv_traffic_close
                val closeButton = ViewFinder.findChildViewById(R.id.iv_traffic_close, view) as ImageView?
                if (closeButton != null) {
                    id = R.id.tv_more_traffic
                    val moreTrafficButton = ViewFinder.findChildViewById(R.id.tv_more_traffic, view) as TextView?
                    if (moreTrafficButton != null) {
                        binding = DialogBinding(view as FrameLayout, title, closeButton, moreTrafficButton, 12)
                        // The flags are read only after all views are found, so a missing view
                        // leaves both at false.
                        isUseUp = arguments?.getBoolean("isUseUp") ?: false
                        isStopService = arguments?.getBoolean("is_stop_service") ?: false
                        return binding!!.root as FrameLayout
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            (contentView as TextView).text = SystemUtil.getStringRes(if (isUseUp) R.string.traffic_over else R.string.reach_day_flow_limit)
            // moreTrafficTitle is read as a JSON object keyed by language code; a null or empty
            // value falls back to the built-in button string.
            val buttonInfo = (ApiRequests.getConfigManager() as ApiConfig?)?.config?.result?.moreTrafficTitle
            if (TextUtils.isEmpty(buttonInfo)) {
                (actionButton as TextView).text = SystemUtil.getStringRes(R.string.buy_more_traffic)
            } else {
                val lang = SystemUtil.getLanguageShort()
                // Lookup uses the short language code, then the en key; e.g. for {'en':'More'} and
                // language de, optString returns empty, so the label becomes More. If neither key
                // exists the label is empty, and a value that is not JSON makes JSONObject throw.
                var buttonStr = JSONObject(buttonInfo).optString(lang)
                if (buttonStr.isNullOrEmpty()) {
                    buttonStr = JSONObject(buttonInfo).optString("en")
                }
                (actionButton as TextView).text = buttonStr
            }
            (actionButton as TextView).setOnClickListener(TrafficDialogClickListener(this@TrafficDialogFragment, TrafficDialogClickListener.ACTION_GET_MORE_TRAFFIC))
            (dismissButton as ImageView).setOnClickListener(TrafficDialogClickListener(this@TrafficDialogFragment, TrafficDialogClickListener.ACTION_CANCEL))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The permission request runs after super.onDestroy and only while the fragment still has
        // an activity.
        if (isStopService) {
            activity?.run { DnsUtils.requestPermission(this) }
        }
    }

}
