/*
 * Handles both buttons of the terms dialog by view id: the agree button's id takes the consent
 * path, and any other clicked view takes the refusal path.
 */
package app.click

import android.view.View
import app.ui.terms.AgreementDialogFragment
import app.user.StoreProvider
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.splash.SplashActivity

/**
 * Agree/disagree of the terms dialog. Agreeing stores the consent, keeps the app running and lets the
 * splash screen go on; disagreeing closes the screen, which then ends the app.
 */
class AgreementClickListener(private val dialog: AgreementDialogFragment, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The activity is read before the dismissal, and the ?. calls skip each step when there is
        // no activity.
        val activity = dialog.activity as SplashActivity?
        dialog.dismissAllowingStateLoss()
        if (v.id == R.id.btn_agree) {
            // Stores true under the key private_statement; when there is no user store, the write
            // is skipped.
            StoreProvider.getUserStore()?.encode("private_statement", true)
            activity?.shouldReleaseApp = false
            // Sets true on the value held in lazyLiveData, which is the signal that lets the
            // splash screen continue.
            activity?.viewModel?.lazyLiveData?.value?.setValue(true)
        } else {
            activity?.finish()
        }
    }
}
