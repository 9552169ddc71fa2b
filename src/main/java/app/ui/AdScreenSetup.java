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

/**
 * Builds the banner ad for one of two screens once initialization reports back. kind 0 means the
 * owner is an ActivityCalendar, and any other value means an ActivityEdit. The owner is cast by
 * kind, so a mismatched pair throws ClassCastException.
 */
public final class AdScreenSetup implements OnInitializationCompleteListener {
    public final int kind;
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
                // This call sits outside the try, so an exception from loadAd is not caught here.
                calendar.loadAd();
                try {
                    AdView adView = new AdView(calendar);
                    calendar.mAdView = adView;
                    // FOCUS_BLOCK_DESCENDANTS
                    adView.setDescendantFocusability(393216);
                    AdView adView2 = calendar.mAdView;
                    if (adView2 != null) {
                        adView2.setAdUnitId("YOUR_CALENDAR_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup viewGroup = calendar.mAdFrame;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    // Emptying the container first leaves exactly one banner in it, even when this
                    // callback runs again.
                    viewGroup.removeAllViews();
                    ViewGroup viewGroup2 = calendar.mAdFrame;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    viewGroup2.addView(calendar.mAdView);
                    AdView adView3 = calendar.mAdView;
                    if (adView3 != null) {
                        // The calendar banner gets its size after it is attached, from
                        // createAdSize(calendar). The edit banner gets a fixed size before it is
                        // attached.
                        adView3.setAdSize(BalanceUtils.createAdSize(calendar));
                    }
                    AdView adView4 = calendar.mAdView;
                    if (adView4 != null) {
                        adView4.loadAd(new AdRequest.Builder().build());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            // Handles every kind other than 0.
            default:
                ActivityEdit edit = (ActivityEdit) owner;
                int defaultRecno = ActivityEdit.DEFAULT_RECNO;
                Intrinsics.checkNotNullParameter(edit, "this$0");
                try {
                    AdView adView5 = new AdView(edit);
                    edit.adView = adView5;
                    // FOCUS_BLOCK_DESCENDANTS
                    adView5.setDescendantFocusability(393216);
                    AdView adView6 = edit.adView;
                    if (adView6 != null) {
                        adView6.setAdSize(AdSize.BANNER);
                    }
                    AdView adView7 = edit.adView;
                    if (adView7 != null) {
                        adView7.setAdUnitId("YOUR_EDIT_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup viewGroup3 = edit.adLayout;
                    if (viewGroup3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    viewGroup3.removeAllViews();
                    ViewGroup viewGroup4 = edit.adLayout;
                    if (viewGroup4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdContainerView");
                        throw null;
                    }
                    viewGroup4.addView(edit.adView);
                    AdView adView8 = edit.adView;
                    if (adView8 != null) {
                        adView8.loadAd(new AdRequest.Builder().build());
                        break;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
                break;
        }
    }
}
