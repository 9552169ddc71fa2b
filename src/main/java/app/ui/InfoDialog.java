package app.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import app.drive.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.TemplateView;

/**
 * A dialog whose content is chosen by kind, which only the constructor sets: 0 for
 * BalanceFragment, 1 for DetailFragment, 2 for FinishFragment, 3 for PermissionsFragment. onCreate
 * casts host according to kind, so the two must stay paired.
 */
public final class InfoDialog extends Dialog {
    public static final int DEFAULT_KIND;
    public final DialogFragment host;
    public final int kind;

    static {
        // Equals the balance dialog's kind.
        DEFAULT_KIND = 0;
    }

    public InfoDialog(BalanceFragment target, FragmentActivity mActivity) {
        super(mActivity, R.style.MyAlertDialogTheme_FullWidth);
        this.kind = 0;
        this.host = target;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int i = this.kind;
        DialogFragment fragment = this.host;
        switch (i) {
            case 0:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_balance);
                TextView balanceTitle = (TextView) findViewById(R.id.TV_TITLE);
                BalanceFragment balanceFragment = (BalanceFragment) fragment;
                FragmentActivity balanceActivity = balanceFragment.activity;
                if (balanceActivity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                balanceTitle.setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatDayLabel(balanceActivity, balanceFragment.day)));
                View findViewById = findViewById(R.id.IB_MANAGE);
                com.google.api.client.util.y_2.q(findViewById, "findViewById(...)");
                // manageButton and the three text views must be assigned before loadSummary below,
                // which writes into them.
                balanceFragment.manageButton = (ImageButton) findViewById;
                balanceFragment.manageButton.setOnClickListener(new DialogActionListener(balanceFragment, this, 0));
                findViewById(R.id.IB_CLOSE).setOnClickListener(new com.google.android.material.datepicker.l_2(5, this));
                View findViewById2 = findViewById(R.id.TV_TOUSI);
                com.google.api.client.util.y_2.q(findViewById2, "findViewById(...)");
                balanceFragment.investText = (TextView) findViewById2;
                View findViewById3 = findViewById(R.id.TV_KAISY);
                com.google.api.client.util.y_2.q(findViewById3, "findViewById(...)");
                balanceFragment.recoverText = (TextView) findViewById3;
                View findViewById4 = findViewById(R.id.TV_SYUSI);
                com.google.api.client.util.y_2.q(findViewById4, "findViewById(...)");
                balanceFragment.netText = (TextView) findViewById4;
                balanceFragment.loadSummary();
                DetailAdapter detailAdapter = balanceFragment.adapter;
                if (detailAdapter == null) {
                    com.google.api.client.util.y_2.P("mAdapter");
                    throw null;
                }
                // Both listeners are set on the adapter before it is attached to the list.
                detailAdapter.clickListener = new ItemClickListener(balanceFragment);
                detailAdapter.longClickListener = new ItemLongClickListener(balanceFragment, this);
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RV_MAIN);
                recyclerView.setHasFixedSize(false);
                if (balanceFragment.activity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                // 1 is the vertical orientation.
                recyclerView.setLayoutManager(new LinearLayoutManager(1));
                FragmentActivity dividerContext = balanceFragment.activity;
                if (dividerContext == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                j1.m_2 balanceDivider = new j1.m_2(dividerContext);
                // Reads the static field so that its class is initialised first.
                Object balanceStaticRef = a0.e_2.a;
                Drawable balanceDrawable = b0.b_2.b(dividerContext, R.drawable.recycler_view_divider_dark);
                // When no drawable is found, the divider's drawable is left unchanged.
                if (balanceDrawable != null) {
                    balanceDivider.a = balanceDrawable;
                }
                recyclerView.g(balanceDivider);
                DetailAdapter detailAdapter2 = balanceFragment.adapter;
                if (detailAdapter2 != null) {
                    recyclerView.setAdapter(detailAdapter2);
                    ((Button) findViewById(R.id.B_ADD)).setOnClickListener(new com.google.android.material.datepicker.l_2(6, balanceFragment));
                    return;
                }
                com.google.api.client.util.y_2.P("mAdapter");
                throw null;
            case 1:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_detail);
                TextView detailTitle = (TextView) findViewById(R.id.TV_TITLE);
                DetailFragment detailFragment = (DetailFragment) fragment;
                detailTitle.setText(detailFragment.title);
                // Grouping pattern with no decimals. For example, 1234567 becomes "1,234,567" and
                // 0 becomes "0". The separator follows the default locale.
                DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                ((TextView) findViewById(R.id.TV_TOUSI)).setText(decimalFormat.format(Integer.valueOf(detailFragment.year)));
                ((TextView) findViewById(R.id.TV_KAISY)).setText(decimalFormat.format(Integer.valueOf(detailFragment.month)));
                ((TextView) findViewById(R.id.TV_SYUSI)).setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountBright(detailFragment.day)));
                findViewById(R.id.IB_CLOSE).setOnClickListener(new com.google.android.material.datepicker.l_2(7, this));
                RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.RV_MAIN);
                recyclerView2.setHasFixedSize(true);
                if (detailFragment.mActivity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                recyclerView2.setLayoutManager(new LinearLayoutManager(1));
                FragmentActivity mActivity = detailFragment.mActivity;
                if (mActivity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                j1.m_2 detailDivider = new j1.m_2(mActivity);
                // Reads the static field so that its class is initialised first.
                Object detailStaticRef = a0.e_2.a;
                Drawable detailDrawable = b0.b_2.b(mActivity, R.drawable.recycler_view_divider_dark);
                if (detailDrawable != null) {
                    detailDivider.a = detailDrawable;
                }
                recyclerView2.g(detailDivider);
                SummaryAdapter summaryAdapter = detailFragment.adapter;
                if (summaryAdapter != null) {
                    recyclerView2.setAdapter(summaryAdapter);
                    return;
                } else {
                    com.google.api.client.util.y_2.P("mAdapter");
                    throw null;
                }
            case 2:
                super.onCreate(savedInstanceState);
                FinishFragment finishFragment = (FinishFragment) fragment;
                FragmentActivity finishActivity = finishFragment.mActivity;
                if (finishActivity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                // The finish fragment must be hosted by an ActivityCalendar, otherwise this cast
                // fails. Without a native ad, a layout with a thanks text, developer buttons and a
                // random image is shown instead.
                k3.c_2 nativeAd = ((ActivityCalendar) finishActivity).mNativeAd;
                if (nativeAd == null) {
                    setContentView(R.layout.dialog_finish_no_ad);
                    TextView textView = (TextView) findViewById(R.id.tv_thanks);
                    String thanksTemplate = finishFragment.getString(R.string.msg_thanks);
                    com.google.api.client.util.y_2.q(thanksTemplate, "getString(...)");
                    // msg_thanks may use at most one format argument, the app name. A template
                    // that asks for more throws.
                    String format = String.format(thanksTemplate, Arrays.copyOf(new Object[]{finishFragment.getString(R.string.app_name)}, 1));
                    com.google.api.client.util.y_2.q(format, "format(format, *args)");
                    textView.setText(format);
                    String[] stringArray = finishFragment.getResources().getStringArray(R.array.developer_entries);
                    com.google.api.client.util.y_2.q(stringArray, "getStringArray(...)");
                    String[] stringArray2 = finishFragment.getResources().getStringArray(R.array.developer_values);
                    com.google.api.client.util.y_2.q(stringArray2, "getStringArray(...)");
                    AppCompatButton westButton = (AppCompatButton) findViewById(R.id.b_zaldatec);
                    // developer_entries needs at least two items, because indexes 0 and 1 are
                    // read.
                    westButton.setText(stringArray[0]);
                    westButton.setOnClickListener(new LinkClickListener(finishFragment, stringArray2, 0));
                    AppCompatButton eastButton = (AppCompatButton) findViewById(R.id.b_east_hino);
                    eastButton.setText(stringArray[1]);
                    eastButton.setOnClickListener(new LinkClickListener(finishFragment, stringArray2, 1));
                    ImageView adImage = (ImageView) findViewById(R.id.iv_my_ad);
                    if (adImage != null) {
                        String[] stringArray3 = finishFragment.getResources().getStringArray(R.array.my_ad);
                        com.google.api.client.util.y_2.q(stringArray3, "getStringArray(...)");
                        // Picks a random entry of R.array.my_ad together with its image.
                        int nextInt = new Random().nextInt(stringArray3.length);
                        x6.a_2 pair;
                        // nextInt throws if my_ad is empty. Indexes 0, 1 and 2 map to my_ad1 to
                        // my_ad3, and every index from 3 up maps to my_ad4. With six entries, for
                        // example, indexes 3, 4 and 5 all show my_ad4.
                        if (nextInt != 0) {
                            if (nextInt != 1) {
                                if (nextInt != 2) {
                                    pair = new x6.a_2(Integer.valueOf(R.drawable.my_ad4), stringArray3[nextInt]);
                                } else {
                                    pair = new x6.a_2(Integer.valueOf(R.drawable.my_ad3), stringArray3[nextInt]);
                                }
                            } else {
                                pair = new x6.a_2(Integer.valueOf(R.drawable.my_ad2), stringArray3[nextInt]);
                            }
                        } else {
                            pair = new x6.a_2(Integer.valueOf(R.drawable.my_ad1), stringArray3[nextInt]);
                        }
                        // The first element of the pair holds the drawable resource id.
                        adImage.setImageResource(((Number) pair.k).intValue());
                        adImage.setOnClickListener(new DialogActionListener(finishFragment, pair, 1));
                    }
                } else {
                    setContentView(R.layout.dialog_finish);
                    TemplateView templateView = (TemplateView) findViewById(R.id.ad_template);
                    templateView.setStyles((NativeStyles) new e.w0_2(23).l);
                    templateView.setNativeAd(nativeAd);
                    // adDisplayed is set only on the native ad path.
                    finishFragment.adDisplayed = true;
                }
                ((Button) findViewById(R.id.b_evaluate)).setOnClickListener(new com.google.android.material.datepicker.l_2(9, finishFragment));
                ((Button) findViewById(R.id.b_cancel)).setOnClickListener(new com.google.android.material.datepicker.l_2(10, this));
                ((Button) findViewById(R.id.b_finish)).setOnClickListener(new DialogActionListener(finishFragment, this, 2));
                return;
            // Handles every kind other than 0, 1 and 2, which is the permissions dialog.
            default:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_permissions);
                View privacyButton = (Button) findViewById(R.id.b_privacy_policy);
                PermissionsFragment permissionsFragment = (PermissionsFragment) fragment;
                privacyButton.setOnClickListener(new com.google.android.material.datepicker.l_2(12, permissionsFragment));
                ((Button) findViewById(R.id.b_cancel)).setOnClickListener(new com.google.android.material.datepicker.l_2(13, this));
                ((Button) findViewById(R.id.b_agree)).setOnClickListener(new DialogActionListener(permissionsFragment, this, 4));
                RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.rv_main);
                recyclerView3.setHasFixedSize(false);
                if (permissionsFragment.mActivity == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                recyclerView3.setLayoutManager(new LinearLayoutManager(1));
                FragmentActivity mActivity3 = permissionsFragment.mActivity;
                if (mActivity3 == null) {
                    com.google.api.client.util.y_2.P("mActivity");
                    throw null;
                }
                // The "id" argument must hold a string array resource id. When the argument is
                // missing, getInt returns 0 and the lookup throws Resources.NotFoundException.
                String[] stringArray4 = recyclerView3.getResources().getStringArray(permissionsFragment.requireArguments().getInt("id"));
                com.google.api.client.util.y_2.q(stringArray4, "getStringArray(...)");
                recyclerView3.setAdapter(new PermissionAdapter(mActivity3, stringArray4));
                return;
        }
    }

    public InfoDialog(DetailFragment target, FragmentActivity mActivity) {
        super(mActivity, R.style.MyAlertDialogTheme_FullWidth);
        this.kind = 1;
        this.host = target;
    }

    public InfoDialog(FinishFragment finishFragment, FragmentActivity mActivity) {
        // Orientation 1 is portrait. The dialog uses the full-width style in portrait and the
        // normal style otherwise.
        super(mActivity, finishFragment.getResources().getConfiguration().orientation == 1 ? R.style.MyAlertDialogTheme_FullWidth : R.style.MyAlertDialogTheme);
        this.kind = 2;
        this.host = finishFragment;
    }

    public InfoDialog(PermissionsFragment permissionsFragment, FragmentActivity mActivity) {
        super(mActivity, R.style.MyAlertDialogTheme);
        // onCreate handles kind 3 in its default branch.
        this.kind = 3;
        this.host = permissionsFragment;
    }
}
