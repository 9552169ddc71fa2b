package app.ui;

import android.view.ViewGroup;

import app.drive.BalanceUtils;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * Builds the banner ad for one of two screens once initialization reports back. kind 0 means the
 * owner is an ActivityCalendar, and any other value means an ActivityEdit. The owner is cast by
 * kind, so a mismatched pair throws ClassCastException.
 */
public final class AdScreenSetup implements b3.c_2 {
    public final int kind;
    public final e.n_2 target;

    public AdScreenSetup(e.n_2 owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void a(b3.b_2 initializationStatus) {
        int kind = this.kind;
        e.n_2 owner = this.target;
        switch (kind) {
            case 0:
                ActivityCalendar calendar = (ActivityCalendar) owner;
                int defaultFlag = ActivityCalendar.DEFAULT_FLAG;
                com.google.api.client.util.y_2.r(calendar, "this$0");
                // This call sits outside the try, so an exception from loadAd is not caught here.
                calendar.loadAd();
                try {
                    w2.i_2 adView = new w2.i_2(calendar);
                    calendar.mAdView = adView;
                    // FOCUS_BLOCK_DESCENDANTS
                    adView.setDescendantFocusability(393216);
                    w2.k_2 adView2 = calendar.mAdView;
                    if (adView2 != null) {
                        adView2.setAdUnitId("YOUR_CALENDAR_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup viewGroup = calendar.mAdFrame;
                    if (viewGroup == null) {
                        com.google.api.client.util.y_2.P("mAdContainerView");
                        throw null;
                    }
                    // Emptying the container first leaves exactly one banner in it, even when this
                    // callback runs again.
                    viewGroup.removeAllViews();
                    ViewGroup viewGroup2 = calendar.mAdFrame;
                    if (viewGroup2 == null) {
                        com.google.api.client.util.y_2.P("mAdContainerView");
                        throw null;
                    }
                    viewGroup2.addView(calendar.mAdView);
                    w2.k_2 adView3 = calendar.mAdView;
                    if (adView3 != null) {
                        // The calendar banner gets its size after it is attached, from
                        // createAdSize(calendar). The edit banner gets a fixed size before it is
                        // attached.
                        adView3.setAdSize(BalanceUtils.createAdSize(calendar));
                    }
                    w2.k_2 adView4 = calendar.mAdView;
                    if (adView4 != null) {
                        adView4.b(new w2.f_2(new e.u0_2(13)));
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
                com.google.api.client.util.y_2.r(edit, "this$0");
                try {
                    w2.i_2 adView5 = new w2.i_2(edit);
                    edit.refresher = adView5;
                    // FOCUS_BLOCK_DESCENDANTS
                    adView5.setDescendantFocusability(393216);
                    w2.k_2 adView6 = edit.refresher;
                    if (adView6 != null) {
                        adView6.setAdSize(w2.g_2.j);
                    }
                    w2.k_2 adView7 = edit.refresher;
                    if (adView7 != null) {
                        adView7.setAdUnitId("YOUR_EDIT_BANNER_AD_UNIT_ID");
                    }
                    ViewGroup viewGroup3 = edit.adLayout;
                    if (viewGroup3 == null) {
                        com.google.api.client.util.y_2.P("mAdContainerView");
                        throw null;
                    }
                    viewGroup3.removeAllViews();
                    ViewGroup viewGroup4 = edit.adLayout;
                    if (viewGroup4 == null) {
                        com.google.api.client.util.y_2.P("mAdContainerView");
                        throw null;
                    }
                    viewGroup4.addView(edit.refresher);
                    w2.k_2 adView8 = edit.refresher;
                    if (adView8 != null) {
                        adView8.b(new w2.f_2(new e.u0_2(13)));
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
