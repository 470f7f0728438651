/*
 * Runs one of two background jobs, chosen by which constructor built it. In mode 0 it looks up a
 * cached bitmap for an overlay, optionally blurs it with RenderScript, and posts the resulting
 * drawable to the main thread through a TaskRunnable. In mode 1 it asks whether the advertising ID
 * is faked for debug logging and passes that flag to zzbzn, logging the outcome through zzbzo.
 */
package app.overlay;

import app.adutil.AdRunnable;
import app.adutil.AdUtil;
import app.ads.AdServices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.internal.ads.zzbzn;
import com.google.android.gms.internal.ads.zzbzo;

import app.image.MultiTypeHolder;
import app.sniff.AdIdClient;
import app.tasks.TaskRunnable;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundBlurTask extends AdRunnable {
    /**
     * 0 selects the overlay bitmap job and 1 the debug-logging job; zza treats any value other
     * than 0 as the debug-logging job.
     */
    public final int mode;
    /**
     * Holds an AdOverlayBase in mode 0 and a Context in mode 1, and zza casts it back by mode, so
     * the two must stay paired as the constructors set them.
     */
    public final Object activity;

    public BackgroundBlurTask(Context c) {
        this.mode = 1;
        this.activity = c;
    }

    public BackgroundBlurTask(AdOverlayBase c) {
        this.mode = 0;
        this.activity = c;
    }

    @Override
    public final void zza() {
        switch (this.mode) {
            case 0:
                MultiTypeHolder cache = AdServices.INSTANCE.imageCache;
                AdOverlayBase overlay = (AdOverlayBase) this.activity;
                // The cache key comes from the overlay's options; when the cache has no bitmap for
                // it, the task ends without posting anything.
                Integer bitmapKey = overlay.overlayInfo.J.z;
                Bitmap bitmap = (Bitmap) ((ConcurrentHashMap) cache.value).get(bitmapKey);
                if (bitmap != null) {
                    zzj options = overlay.overlayInfo.J;
                    Context context = overlay.activity;
                    BitmapDrawable drawable;
                    // Blurs only when x is true and y lies in (0, 25], which matches the radius
                    // range ScriptIntrinsicBlur accepts; for example y = 0 or y = 30 falls back to
                    // wrapping the original bitmap unblurred.
                    if (!options.x || options.y <= 0.0f || options.y > 25.0f) {
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    } else {
                        float radius = options.y;
                        try {
                            // The blur reads from one bitmap's allocation and writes into
                            // another's, and the result is then copied back into output.
                            Bitmap input = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            Bitmap output = Bitmap.createBitmap(input);
                            RenderScript renderScript = RenderScript.create(context);
                            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, input);
                            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
                            blur.setRadius(radius);
                            blur.setInput(inputAllocation);
                            blur.forEach(outputAllocation);
                            outputAllocation.copyTo(output);
                            // Destroying the allocations, the script and the RenderScript context
                            // releases their native resources once the result has been copied out.
                            inputAllocation.destroy();
                            outputAllocation.destroy();
                            blur.destroy();
                            renderScript.destroy();
                            drawable = new BitmapDrawable(context.getResources(), output);
                        } catch (RuntimeException e) {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                        }
                    }
                    // Hands the drawable, together with this task, to the main thread through the
                    // shared handler, so the drawable reaches the main thread rather than being
                    // used on this worker.
                    AdUtil.mainHandler.post(new TaskRunnable(8, this, drawable));
                }
                break;
            default:
                Context context2 = (Context) this.activity;
                // Starts as false, so if the lookup below throws, debug logging is reported and
                // set as disabled.
                boolean fakeForDebugLogging = false;
                try {
                    fakeForDebugLogging = AdIdClient.isAdIdFakeForDebugLogging(context2);
                } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e2) {
                    zzbzo.zzh("Fail to get isAdIdFakeForDebugLogging", e2);
                }
                zzbzn.zzj(fakeForDebugLogging);
                zzbzo.zzj("Update ad debug logging enablement as " + fakeForDebugLogging);
        }
    }
}
