/*
 * Shows a one-image promotional dialog for a StartupConfig.AdInterstitial inside an
 * android.app.DialogFragment. Companion.show checks the ad with AdDataKt.isValid and the activity
 * with ActivityUtils.isAlive. It then stores the ad in the arguments under "key_ad_interstitial"
 * and calls the overridden show, which commits the fragment with state loss allowed. The framework
 * calls onCreateDialog and onCreateView before onActivityCreated, which reads the ad back, sizes
 * the window, binds the image and two click handlers, and records the show. Views are looked up
 * through findCachedView, whose cache lasts from the first lookup until onDestroyView clears it.
 */
package com.sylevia.home.home.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.sylevia.calendar.R;
import com.sylevia.util.ActivityUtils;
import com.sylevia.http.AdDataKt;
import com.sylevia.http.entity.StartupConfig;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.GlideImageUtils;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public final class AdInterstitialDialog extends DialogFragment {

    public static final Companion Companion = new Companion(null);

    
    /**
     * Maps a view id to the view found under getView(). It is created lazily in findCachedView and
     * emptied in onDestroyView, so views from a destroyed hierarchy are not returned.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap local = viewCache;
        if (local != null) {
            local.clear();
        }
    }

    // 通过反射修改 DialogFragment 的私有状态字段
    private final void setHiddenField(Object obj, String str, boolean z) {
        Field field;
        // Every failure, such as a missing field or denied access, is caught and ignored, so show
        // continues without the field change.
        try {
            // Starts from the runtime class and climbs two superclasses before calling
            // getDeclaredField; if either step finds no superclass, nothing is set.
            Class cls = obj.getClass().getSuperclass();
            if (cls == null || (cls = cls.getSuperclass()) == null) {
                field = null;
            } else {
                field = cls.getDeclaredField(str);
            }
            if (field != null) {
                field.setAccessible(true);
            }
            if (field != null) {
                field.set(obj, Boolean.valueOf(z));
            }
        } catch (Throwable unused) {
        }
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Nothing is bound unless the hosting activity exists and ActivityUtils.isAlive accepts
        // it.
        Activity activity = getActivity();
        if (activity != null) {
            if (!ActivityUtils.isAlive(activity)) {
                activity = null;
            }
            if (activity != null) {
                Bundle arguments = getArguments();
                // Missing arguments, or a value under "key_ad_interstitial" that is not an
                // AdInterstitial, close the dialog at once. dismissAllowingStateLoss does not
                // throw if the activity has already saved its state.
                if (arguments == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                Serializable serializable = arguments.getSerializable("key_ad_interstitial");
                if (!(serializable instanceof StartupConfig.AdInterstitial)) {
                    serializable = null;
                }
                final StartupConfig.AdInterstitial adInterstitial = (StartupConfig.AdInterstitial) serializable;
                if (adInterstitial == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                Dialog dialog = getDialog();
                if (dialog != null) {
                    // Taps outside the window do not close it; the close image and the ad image
                    // both dismiss it.
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Width is the screen width less 20 dp on each side, and height is -2
                        // (WRAP_CONTENT). For example, if dpToPx(20) gives 60 on a 1080 px screen,
                        // the width is 1080 - 120 = 960 px.
                        window.setLayout(DisplayUtils.getScreenWidth() - (DisplayUtils.dpToPx(20.0f) * 2), -2);
                    }
                    Context context = dialog.getContext();
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
                    Resources resources = context.getResources();
                    if (resources != null) {
                        // Looks up the framework title divider by resource name. If that id or
                        // view is not found, the null check skips it; otherwise its background is
                        // made transparent (color 0).
                        View findViewById = dialog.findViewById(resources.getIdentifier("android:id/titleDivider", null, null));
                        if (findViewById != null) {
                            findViewById.setBackgroundColor(0);
                        }
                    }
                }
                // This runs after onCreateView, so getView() is non-null and findCachedView can
                // find the image; the placeholder stays transparent while the URL loads.
                GlideImageUtils.loadImageWithPlaceholder((ImageView) findCachedView(com.sylevia.R$id.iv_ad_interstitial_image), adInterstitial.getImgUrl(), android.R.color.transparent);
                // Captured so the ad's own onClick receives the activity that passed the liveness
                // check.
                final Activity currentActivity = activity;
                ((ImageView) findCachedView(com.sylevia.R$id.iv_ad_interstitial_image)).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public final void onClick(View view) {
                        // The ad handles the click with the activity first, and only then does the
                        // dialog close.
                        adInterstitial.onClick(currentActivity);
                        dismissAllowingStateLoss();
                    }
                }));
                ((ImageView) findCachedView(com.sylevia.R$id.iv_ad_interstitial_close)).setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
                    @Override
                    public final void onClick(View view) {
                        dismissAllowingStateLoss();
                    }
                }));
                // The show statistic and the show record for the ad id are written only after
                // every earlier check has passed and the views are bound.
                adInterstitial.onStatistic("_show");
                AppRecordPrefs.INSTANCE.recordAdInterstitialShow(adInterstitial.getId());
            }
        }
    }

    @Override // android.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        // Uses the PopupDialogNormal style in place of the default dialog theme.
        return new Dialog(getActivity(), R.style.PopupDialogNormal);
    }

    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Inflates without attaching (false), leaving DialogFragment to place the view in its
        // dialog.
        return layoutInflater.inflate(R.layout.dialog_ad_interstitial, viewGroup, false);
    }

    @Override // android.app.DialogFragment
    public void show(FragmentManager fragmentManager, String str) {
        // A null manager, which Companion.show passes when the activity is null, means nothing is
        // shown.
        if (fragmentManager == null) {
            return;
        }
        // Sets the two flags that DialogFragment.show would set itself. It then adds the fragment
        // with commitAllowingStateLoss, so a show after the activity saved its state does not
        // throw.
        setHiddenField(this, "mDismissed", false);
        setHiddenField(this, "mShownByMe", true);
        fragmentManager.beginTransaction().add(this, str).commitAllowingStateLoss();
    }

    /**
     * Returns the cached view for the id, or else finds it under getView() and caches the result.
     * When the fragment has no view yet it returns null without caching, so a later call can still
     * succeed.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views once the hierarchy is destroyed, so a recreated view is looked up
        // afresh.
        clearViewCache();
    }

    
    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static Companion field is built through this
         * overload with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shown dialog, or null when the ad is null, fails AdDataKt.isValid, or the
         * activity is not alive by ActivityUtils.isAlive. The class's simple name serves as the
         * fragment tag.
         */
        public final AdInterstitialDialog show(Activity activity, StartupConfig.AdInterstitial adInterstitial) {
            AdInterstitialDialog adInterstitialDialog = null;
            if (adInterstitial != null) {
                if (!AdDataKt.isValid(adInterstitial) || !ActivityUtils.isAlive(activity)) {
                    adInterstitial = null;
                }
                if (adInterstitial != null) {
                    AdInterstitialDialog adInterstitialDialog2 = new AdInterstitialDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_ad_interstitial", adInterstitial);
                    adInterstitialDialog2.setArguments(bundle);
                    adInterstitialDialog2.show(activity != null ? activity.getFragmentManager() : null, AdInterstitialDialog.class.getSimpleName());
                    adInterstitialDialog = adInterstitialDialog2;
                }
            }
            return adInterstitialDialog;
        }
    }

}
