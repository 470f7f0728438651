/*
 * Shows the terms agreement dialog. The dialog ignores outside touches and the Back key, so it
 * leaves the screen through its agree and disagree buttons, which share one click listener. Its
 * body text links the terms and privacy phrases through AgreementLinkSpan. A tap on a link calls
 * openUrl, which swaps in a fresh SimpleWebViewDialog child carrying the page address. If the
 * fragment is recreated from saved state, it dismisses itself instead of reappearing.
 */
package app.ui.terms;

import app.content.ContentInfoWrapper;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.valviza.unblock.free.accelerator.top.R;
import com.valviza.unblock.free.accelerator.top.customview.AutoSplitTextView;

import app.click.AgreementClickListener;
import app.dialog.BaseDialogFragment;
import app.ttl.NetworkUtil;
import app.ttl.SystemUtil;

public class AgreementDialogFragment extends BaseDialogFragment {


    public ContentInfoWrapper binding;

    /**
     * One listener instance serves both the agree and disagree buttons set up in onViewCreated.
     */
    public final AgreementClickListener clickListener = new AgreementClickListener(this, 10);

    @Override
    public final int getTheme() {
        return R.style.TransparentBackgroundOverlayDialogTheme;
    }

    @Override
    public final Dialog createDialog() {
        Dialog d = new Dialog(getActivity(), getTheme());
        d.setCanceledOnTouchOutside(false);
        // BackKeyListener consumes Back presses; together with the outside-touch setting, the
        // dialog cannot be cancelled by the usual gestures.
        d.setOnKeyListener(new BackKeyListener());
        return d;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.trace("savedInstanceState = " + savedInstanceState);
        try {
            // A non-null bundle means the fragment is being restored, so it dismisses itself
            // rather than showing again; any exception from the dismissal is logged as a stack
            // trace and not rethrown.
            if (savedInstanceState != null) {
                dismissInternal(true, false);
            }
        } catch (Exception e) {
            logger.dump(Log.getStackTraceString(e));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_agree_terms, container);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AutoSplitTextView text = view.findViewById(R.id.tv_content);

        final String wholeText = SystemUtil.getStringRes(R.string.page_terms_agree_dialog_content);
        final String linkTerms = SystemUtil.getStringRes(R.string.page_terms_text_service_terms);
        final String linkPrivacy = SystemUtil.getStringRes(R.string.page_terms_privacy);
        // Each link phrase must appear verbatim inside the whole text resource; indexOf returns -1
        // when it is absent, and the checks below then leave that phrase unstyled.
        int termsIndex = wholeText.indexOf(linkTerms);
        int privacyIndex = wholeText.indexOf(linkPrivacy);

        SpannableString ss = new SpannableString(wholeText);
        // Span index 0 opens the terms page and index 1 the privacy page, as AgreementLinkSpan
        // decides.
        if (termsIndex > 0) {
            ss.setSpan(new AgreementLinkSpan(this, 0), termsIndex, termsIndex + linkTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacyIndex > 0) {
            ss.setSpan(new AgreementLinkSpan(this, 1), privacyIndex, privacyIndex + linkPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the selection colour shown while a link is pressed.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(requireContext().getResources().getColor(android.R.color.transparent));
        text.setText(ss);

        view.findViewById(R.id.btn_agree).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_diss_agree).setOnClickListener(clickListener);
    }

    /**
     * Returns without opening anything when NetworkUtil reports no network.
     */
    public static void openUrl(AgreementDialogFragment host, String url) {
        if (!NetworkUtil.isNetworkAvailable(true))
            return;
        FragmentManager fm = host.getChildFragmentManager();
        SimpleWebViewDialog m = (SimpleWebViewDialog) fm.findFragmentByTag("SimpleWebViewDialog");
        // An existing web dialog is removed first; executePendingTransactions completes that
        // removal before the new dialog is added under the same tag, so findFragmentByTag later
        // finds only the new one.
        if (m != null) {
            m.dismissAllowingStateLoss();
            fm.executePendingTransactions();
        }
        m = new SimpleWebViewDialog();
        Bundle args = new Bundle();
        // SimpleWebViewDialog reads this "url" argument in onViewCreated and needs it to be
        // present.
        args.putString("url", url);
        m.setArguments(args);
        m.show(fm, "SimpleWebViewDialog");
    }
}
