/*
 * Serves as the completion callback for ads initialization and builds one banner for one of two
 * host activities, chosen by kind: 0 treats the owner as ActivityCalendar, and any other value
 * treats it as ActivityEdit. In both cases a new AdView is created, stored in the activity's
 * field, configured, made the only child of the activity's ad container and asked to load a fresh
 * request. The casts require kind and owner to match.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import kotlin.jvm.internal.Intrinsics;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityEdit;

public final class AdScreenSetup implements OnInitializationCompleteListener {
    /**
     * Selects the branch in onInitializationComplete: 0 for the calendar screen, any other value
     * for the edit screen.
     */
    public final int kind;
    /**
     * Host activity, cast to ActivityCalendar or ActivityEdit according to kind. The cast runs
     * before the try block, so a mismatched pair fails with a ClassCastException that reaches the
     * caller.
     */
    public final AppCompatActivity target;

    public AdScreenSetup(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        int kind = this.kind;
        AppCompatActivity owner = this.target;
        switch (kind) {
            case 0:
                ActivityCalendar calendar = (ActivityCalendar) owner;
                Intrinsics.checkNotNullParameter(calendar, "this$0");
                // calendar.loadAd() runs before and outside the try, so an exception from it is
                // not caught here.
                calendar.loadAd();
                try {
                    AdView adView = new AdView(calendar);
                    calendar.mAdView = adView;
                    adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    AdView unitBanner = calendar.mAdView;
                    if (unitBanner != null) {
                        unitBanner.setAdUnitId("YOUR_CALENDAR_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup frame = calendar.mAdFrame;
                    // A missing container raises UninitializedPropertyAccessException, a
                    // RuntimeException. The catch below only prints it, so the new AdView stays
                    // stored on the activity but is never attached or loaded.
                    if (frame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    // Clearing the container first means a repeated callback leaves one banner in
                    // it rather than stacking several.
                    frame.removeAllViews();
                    ViewGroup bannerFrame = calendar.mAdFrame;
                    if (bannerFrame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    bannerFrame.addView(calendar.mAdView);
                    AdView sizeBanner = calendar.mAdView;
                    if (sizeBanner != null) {
                        // The calendar banner gets a size computed by BalanceUtils.createAdSize
                        // from the activity. The edit branch instead uses the fixed AdSize.BANNER
                        // and sets it before the view is attached.
                        sizeBanner.setAdSize(BalanceUtils.createAdSize(calendar));
                    }
                    AdView loadBanner = calendar.mAdView;
                    if (loadBanner != null) {
                        // Each call builds a new default AdRequest, and the break leaves the
                        // switch once loading has been requested.
                        loadBanner.loadAd(new AdRequest.Builder().build());
                        break;
                    }
                } catch (Exception e) {
                    // Any failure while building or loading is printed and swallowed, so the host
                    // screen carries on without a banner.
                    e.printStackTrace();
                    break;
                }
                break;
            // Every kind other than 0 lands here, so the owner must be an ActivityEdit.
            default:
                ActivityEdit edit = (ActivityEdit) owner;
                Intrinsics.checkNotNullParameter(edit, "this$0");
                try {
                    AdView editBanner = new AdView(edit);
                    edit.adView = editBanner;
                    editBanner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    AdView editSizeBanner = edit.adView;
                    if (editSizeBanner != null) {
                        // Here size and unit id are both set before the view joins the container.
                        editSizeBanner.setAdSize(AdSize.BANNER);
                    }
                    AdView editUnitBanner = edit.adView;
                    if (editUnitBanner != null) {
                        editUnitBanner.setAdUnitId("YOUR_EDIT_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup editFrame = edit.adLayout;
                    if (editFrame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    editFrame.removeAllViews();
                    ViewGroup editBannerFrame = edit.adLayout;
                    if (editBannerFrame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    editBannerFrame.addView(edit.adView);
                    AdView editLoadBanner = edit.adView;
                    if (editLoadBanner != null) {
                        editLoadBanner.loadAd(new AdRequest.Builder().build());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
        }
    }
}
