/*
 * Holds six untyped Object slots whose meaning depends on which constructor or caller filled them,
 * alongside static helpers for AppCompat tint color lists, tiled progress drawables, drawable
 * tinting and logging an ads fallback. As a Provider, get builds an X_2 from the slots as
 * providers; disconnect treats them as a media-browser connection and a broadcast PendingResult;
 * resolveColorStateList treats three of them as int arrays of drawable ids; the three-argument
 * constructor stores scope sets and sign-in data. Each use casts the slots to its own types, so a
 * broker filled for one use can fail with ClassCastException in another.
 */
package ads.client.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.t0_2;

import com.google.android.gms.internal.measurement.H1_2;

import colors.ColorMath;
import inject.CachedValue;
import inject.InstanceSource;
import inject.Provider;
import res.ColorResources;
import signin.SignInConfig;
import util.Failures;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClientApiBroker implements Provider {
    public Object sessionProvider;
    public Object stateProvider;
    public Object listenerProvider;
    public Object nativeAdViewCreator;
    public Object pendingResult;
    public Object connectionHolder;
    /**
     * Linear scan that returns false for an empty array; a null array throws NullPointerException
     * on its length.
     */
    public static boolean contains(int[] haystack, int needle) {
        for(int i = 0; i < haystack.length; ++i) {
            int x = haystack[i];
            if(x == needle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry ColorStateList whose entries are matched in order; the disabled and
     * activated entries get the same ColorMath.composite of the t0_2.c color over tintAttrColor,
     * and the last entry keeps tintAttrColor unchanged.
     */
    public static ColorStateList createColorStateList(Context context, int tintAttrColor) {
        int color_activated = t0_2.c(context, 2130968790);
        int colorControlHighlight = t0_2.b(context, 2130968788);
        int disabledColorControlHighlight = ColorMath.composite(color_activated, tintAttrColor);
        int activatedColorControlHighlight = ColorMath.composite(color_activated, tintAttrColor);
        int defaultColorControlNormal = tintAttrColor;
        int[] disabled_not_focused_pressed_activated_selected[] = {t0_2.b, t0_2.d, t0_2.c, t0_2.f};
        int colors[] = {colorControlHighlight, disabledColorControlHighlight, activatedColorControlHighlight, defaultColorControlNormal};

        return new ColorStateList(disabled_not_focused_pressed_activated_selected, colors);
    }
    /**
     * Builds a three-layer progress drawable from two drawables of drawableManager; each is reused
     * as-is when it is already a BitmapDrawable of exactly the target size, otherwise it is drawn
     * into a new square ARGB_8888 bitmap of that size.
     */
    public static LayerDrawable createProgressDrawable(ResourceManagerInternal drawableManager, Context context, int progressWidth){
        // progressWidth is a dimension resource read in pixels; a value of 16 px gives 16x16
        // bitmaps, while 0 makes Bitmap.createBitmap throw IllegalArgumentException in the redraw
        // branches.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(progressWidth);
        Drawable drawable = drawableManager.getDrawable(context, 2131230790);
        Drawable layerDrawable = drawableManager.getDrawable(context, 2131230791);
        BitmapDrawable newDrawable;
        // A null drawable fails the instanceof check and then throws NullPointerException at
        // setBounds.
        if ((drawable instanceof BitmapDrawable) && drawable.getIntrinsicWidth() == dimensionPixelSize && drawable.getIntrinsicHeight() == dimensionPixelSize) {
            newDrawable = (BitmapDrawable) drawable;
        } else {
            Bitmap tiledBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tiledBitmap);
            drawable.setBounds(0, 0, dimensionPixelSize,
                    dimensionPixelSize);
            drawable.draw(canvas);
            newDrawable = new BitmapDrawable(tiledBitmap);
        }
        // The progress layer wraps the same bitmap as the background layer but repeats it
        // horizontally, so it tiles along the bar instead of stretching; the background layer
        // keeps default tiling.
        final BitmapDrawable progressDrawable = new BitmapDrawable(newDrawable.getBitmap());
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        final BitmapDrawable secondaryProgressDrawable;
        if ((layerDrawable instanceof BitmapDrawable) && layerDrawable.getIntrinsicWidth() == dimensionPixelSize && layerDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryProgressDrawable = (BitmapDrawable) layerDrawable;
        } else {
            Bitmap tiledBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tiledBitmap);
            layerDrawable.setBounds(0, 0, dimensionPixelSize,
                    dimensionPixelSize);
            layerDrawable.draw(canvas);
            secondaryProgressDrawable = new BitmapDrawable(tiledBitmap);
        }

        // Layer indices 0, 1 and 2 must line up with the setId calls below, which is how a
        // ProgressBar finds its background, secondary progress and progress layers.
        final LayerDrawable ret = new LayerDrawable(new Drawable[]{newDrawable, secondaryProgressDrawable, progressDrawable});
        ret.setId(0, android.R.id.background);
        ret.setId(1, android.R.id.secondaryProgress);
        ret.setId(2, android.R.id.progress);
        return ret;
    }

    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        // Mutates first when DrawableUtils allows it, so the color filter changes only this
        // drawable's state and not state shared with other drawables loaded from the same
        // resource.
        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
            drawable = drawable.mutate();
        }
        // A null mode falls back to SRC_IN, AppCompat's default tint mode.
        drawable.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * Logs a no_ads_fallback action tagged with the flow name, which is "rewarded" or
     * "native_ad_view_delegate" from the creators, through the shared AdComponents instance.
     */
    public static void logNoAdsFallback(Context context,  String flow) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_ads_fallback");
        bundle.putString("flow", flow);
        AdComponents components = AdComponents.instance;
        components.adsManager.zzn(context, components.adConfig.zza, "gmob-apps", bundle, true);
    }

    /**
     * Stores each argument in the slot of the same name, the layout that get and disconnect
     * expect.
     */
    public ClientApiBroker(Object sessionProvider, Object stateProvider, Object listenerProvider, Object nativeAdViewCreator, Object pendingResult, Object connectionHolder) {
        this.sessionProvider = sessionProvider;
        this.stateProvider = stateProvider;
        this.listenerProvider = listenerProvider;
        this.nativeAdViewCreator = nativeAdViewCreator;
        this.pendingResult = pendingResult;
        this.connectionHolder = connectionHolder;
    }
    @Override
    public Object get() {
        return new com.google.android.play.core.assetpacks.X_2(
                (com.google.android.play.core.assetpacks.n_2)((Provider)this.sessionProvider).get(),
                CachedValue.ofInstance((InstanceSource)this.stateProvider),
                (com.google.android.play.core.assetpacks.M_2) ((Provider)this.listenerProvider).get(),
                CachedValue.ofProvider((Provider)this.nativeAdViewCreator),
                (com.google.android.play.core.assetpacks.E_2) ((Provider)this.pendingResult).get(),
                (com.google.android.play.core.assetpacks.Y_2) ((Provider)this.connectionHolder).get()
        );
    }

    /**
     * The call with code 7 goes through the service binder before the browser's connection is torn
     * down, and only when both the binder and the callbacks messenger exist; a RemoteException
     * there is swallowed, so the disconnect and the finish of the PendingResult held in
     * pendingResult still happen.
     */
    public final void disconnect() {
        android.support.v4.media.b_2 browser = ((android.support.v4.media.e_2)this.connectionHolder).a;
        H1_2 serviceBinder = browser.f;
        if (serviceBinder != null) {
            Messenger callbacksMessenger = browser.g;
            if (callbacksMessenger != null) {
                try {
                    serviceBinder.n(7, (Bundle)null, callbacksMessenger);
                } catch (RemoteException ignored) {
                }
            }
        }
        browser.b.disconnect();
        ((BroadcastReceiver.PendingResult)this.pendingResult).finish();
    }

    /**
     * Maps a drawable id to its tint list by checking fixed ids first, then membership in the
     * three int-array slots, and returns null when nothing matches; earlier branches win, so an id
     * also listed in a slot array never reaches the array checks.
     */
    public final ColorStateList resolveColorStateList(Context context, int resId) {
        if(resId == 2131230747) {
            return ColorResources.getColorStateList(context, 2131099669);
        } else if(resId == 2131230793) {
            return ColorResources.getColorStateList(context, 2131099672);
        } else if(resId == 2131230792) {
            int[][] states = new int[3][];
            int[] colors = new int[3];

            ColorStateList toggleColorStateList = t0_2.d(context, 2130968807);

            // If the themed list is stateful, its color for the t0_2.b states and its default
            // color fill the first and last entries; otherwise the plain themed colors from t0_2.b
            // and t0_2.c are used, and the middle entry is the same either way.
            if(toggleColorStateList != null && toggleColorStateList.isStateful()) {
                states[0] = t0_2.b;
                colors[0] = toggleColorStateList.getColorForState(states[0], 0);
                states[1] = t0_2.e;
                colors[1] = t0_2.c(context, 2130968789);
                states[2] = t0_2.f;
                colors[2] = toggleColorStateList.getDefaultColor();
            } else {
                states[0] = t0_2.b;
                colors[0] = t0_2.b(context, 2130968807);
                states[1] = t0_2.e;
                colors[1] = t0_2.c(context, 2130968789);
                states[2] = t0_2.f;
                colors[2] = t0_2.c(context, 2130968807);
            }
            return new ColorStateList(states, colors);

        } else if(resId == 2131230735) {
            return createColorStateList(context, t0_2.c(context, 2130968788));
        } else if(resId == 2131230729) {
            return createColorStateList(context, 0);
        } else if(resId == 2131230734) {
            return createColorStateList(context, t0_2.c(context, 2130968786));
        }
        else if(resId == 2131230788 || resId == 2131230789) {
            return ColorResources.getColorStateList(context, 2131099671);
        }
        else if(contains((int[])this.stateProvider, resId)) {
            return t0_2.d(context, 2130968791);
        } else if(contains((int[])this.pendingResult, resId)) {
            return ColorResources.getColorStateList(context, 2131099668);
        } else if(contains((int[])this.connectionHolder, resId)) {
            return ColorResources.getColorStateList(context, 2131099667);
        } else {
            return resId == 2131230785 ? ColorResources.getColorStateList(context, 2131099670) : null;
        }
    }
    /**
     * Fills the slots with sign-in data: sessionProvider gets the requested scopes (empty when
     * null), stateProvider an unmodifiable copy of them plus any extra scopes, the two strings go
     * to listenerProvider and nativeAdViewCreator, pendingResult gets SignInConfig.DEFAULT, and
     * connectionHolder stays null.
     */
    public ClientApiBroker(Set scopes, String packageName, String className) {
        SignInConfig signInConfig = SignInConfig.DEFAULT;
        Set scopeSet;
        if(scopes == null) {
            scopeSet = Collections.emptySet();
        } else {
           // unmodifiableSet is a view, so later changes to the caller's set show through
           // sessionProvider, while stateProvider holds its own HashSet copy.
           scopeSet  = Collections.unmodifiableSet(scopes);
        }
        this.sessionProvider = scopeSet;

        Map extraScopes = Collections.emptyMap();
        this.listenerProvider = packageName;
        this.nativeAdViewCreator = className;
        this.pendingResult = signInConfig;
        HashSet allScopes = new HashSet<>(scopeSet);
        Iterator iterator = extraScopes.values().iterator();
        // With the empty map above, hasNext is false and construction continues; a non-empty map
        // would throw the exception built by Failures.fromIterator.
        if(iterator.hasNext()) {
            throw Failures.fromIterator(iterator);
        }

        this.stateProvider = Collections.unmodifiableSet(allScopes);
    }

    /**
     * Leaves all six slots null; AdComponents then fills five of them by direct assignment,
     * leaving connectionHolder unset.
     */
    public ClientApiBroker() {}
}
