/*
 * Makes one clickable phrase in the agreement text. linkIndex selects the page: 0 gives the terms
 * page, and any other value gives the privacy page. The chosen address passes through
 * ViewBinderHelper.formatUrl and then to AgreementDialogFragment.openUrl on the host fragment.
 */
package app.ui.terms;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valviza.unblock.free.accelerator.top.R;

import app.reflect2.ViewBinderHelper;

import app.ttl.SystemUtil;

public final class AgreementLinkSpan extends ClickableSpan {

    public final AgreementDialogFragment host;

    public final int linkIndex;

    public AgreementLinkSpan(AgreementDialogFragment host, int linkIndex) {
        super();
        this.linkIndex = linkIndex;
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        final String url;
        // Only 0 is special; 1 and every other value fall through to the privacy page.
        switch (linkIndex) {
            case 0:
                url = "https://www.app-vendor.example/aboutme/terms_of_service.html";
                AgreementDialogFragment.openUrl(host, ViewBinderHelper.formatUrl(url));
                break;
            default:
                url = "https://www.app-vendor.example/aboutme/protocol_privacy.html";
                AgreementDialogFragment.openUrl(host, ViewBinderHelper.formatUrl(url));
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Both branches draw the link in the primary colour without an underline, overriding
        // ClickableSpan's default link styling.
        switch (linkIndex) {
            case 0:
                ds.setColor(SystemUtil.getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                break;
            default:
                ds.setColor(SystemUtil.getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                break;
        }
    }
}
