/*
 * Builds the content of four different dialogs from one Dialog subclass. Each constructor records
 * a kind, a theme and a host fragment, and onCreate inflates the matching layout and wires its
 * listeners back to that fragment. The day branch writes its views into BalanceFragment before
 * calling loadSummary. The detail branch shows totals the fragment already computed. The finish
 * branch chooses between a native ad and an own-promotion layout by what the calendar activity
 * holds. The permissions branch lists strings from a resource named in the fragment arguments.
 */
package app.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import com.google.android.gms.ads.nativead.NativeAd;
import kotlin.Pair;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.NativeTemplateStyle;
import net.zaldatec.balance_sheet.ui.TemplateView;

/**
 * A dialog whose content is chosen by kind, which only the constructor sets: 0 for
 * BalanceFragment, 1 for BalanceListDialogFragment, 2 for InfoDialogFragment, 3 for AgreeDialogFragment. onCreate
 * casts host according to kind, so the two must stay paired.
 */
public final class InfoDialog extends Dialog {
    /**
     * The fragment whose fields onCreate reads and writes; its concrete type is fixed by the
     * constructor that was used.
     */
    public final DialogFragment host;
    public final int kind;

    public InfoDialog(BalanceFragment target, FragmentActivity activity) {
        // The day dialog and the detail dialog both use the full-width theme in every orientation.
        super(activity, R.style.MyAlertDialogTheme_FullWidth);
        this.kind = 0;
        this.host = target;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int kind = this.kind;
        DialogFragment fragment = this.host;
        switch (kind) {
            case 0:
                // Every branch calls super.onCreate before setContentView.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_balance);
                TextView balanceTitle = (TextView) findViewById(R.id.TV_TITLE);
                BalanceFragment balanceFragment = (BalanceFragment) fragment;
                FragmentActivity balanceActivity = balanceFragment.activity;
                if (balanceActivity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The title is the fragment's day passed through formatDayLabel and rendered as
                // HTML.
                balanceTitle.setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatDayLabel(balanceActivity, balanceFragment.day)));
                View manageView = findViewById(R.id.IB_MANAGE);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(manageView, "findViewById(...)");
                // The manage button must be stored on the fragment before loadSummary runs,
                // because loadSummary sets its visibility and would otherwise end in an error
                // report.
                balanceFragment.manageButton = (ImageButton) manageView;
                balanceFragment.manageButton.setOnClickListener(new DialogActionListener(balanceFragment, this, 0));
                findViewById(R.id.IB_CLOSE).setOnClickListener(new InfoDialogClickListener(5, this));
                View tousiView = findViewById(R.id.TV_TOUSI);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tousiView, "findViewById(...)");
                balanceFragment.tousiText = (TextView) tousiView;
                View kaisyView = findViewById(R.id.TV_KAISY);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(kaisyView, "findViewById(...)");
                balanceFragment.kaisyText = (TextView) kaisyView;
                View syusiView = findViewById(R.id.TV_SYUSI);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(syusiView, "findViewById(...)");
                balanceFragment.syusiText = (TextView) syusiView;
                // loadSummary runs only after all four view fields are assigned above.
                balanceFragment.loadSummary();
                RowTypeAdapter detailAdapter = balanceFragment.adapter;
                if (detailAdapter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Both adapter callbacks are rebuilt on every onCreate, so they refer to this
                // dialog and the current fragment.
                detailAdapter.context = new OwnerHolder(balanceFragment);
                detailAdapter.ratioFormat = new DialogHolder(balanceFragment, this);
                RecyclerView balanceList = (RecyclerView) findViewById(R.id.RV_MAIN);
                // The day list can change size, unlike the detail list below, which is marked
                // fixed.
                balanceList.setHasFixedSize(false);
                // This check only guards the field; the layout manager itself uses the dialog's
                // own context.
                if (balanceFragment.activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                balanceList.setLayoutManager(new LinearLayoutManager(getContext()));
                FragmentActivity dividerContext = balanceFragment.activity;
                if (dividerContext == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The dark divider drawable replaces the default one only when it resolves;
                // otherwise DividerItemDecoration keeps its default.
                DividerItemDecoration balanceDivider = new DividerItemDecoration(dividerContext, DividerItemDecoration.VERTICAL);
                Drawable balanceDrawable = ContextCompat.getDrawable(dividerContext, R.drawable.recycler_view_divider_dark);
                if (balanceDrawable != null) {
                    balanceDivider.setDrawable(balanceDrawable);
                }
                balanceList.addItemDecoration(balanceDivider);
                RowTypeAdapter listAdapter = balanceFragment.adapter;
                if (listAdapter != null) {
                    // The add button is wired only after the adapter is attached. A null adapter
                    // skips to the throw below instead.
                    balanceList.setAdapter(listAdapter);
                    ((Button) findViewById(R.id.B_ADD)).setOnClickListener(new InfoDialogClickListener(6, balanceFragment));
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            case 1:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_detail);
                TextView detailTitle = (TextView) findViewById(R.id.TV_TITLE);
                BalanceListDialogFragment detailFragment = (BalanceListDialogFragment) fragment;
                // This branch only reads the title and totals the fragment already computed; it
                // runs no database query.
                detailTitle.setText(detailFragment.title);
                // Uses the same thousands-grouping pattern as the day dialog for the first two
                // totals.
                DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                ((TextView) findViewById(R.id.TV_TOUSI)).setText(decimalFormat.format(Integer.valueOf(detailFragment.sumTousi)));
                ((TextView) findViewById(R.id.TV_KAISY)).setText(decimalFormat.format(Integer.valueOf(detailFragment.sumKaisy)));
                ((TextView) findViewById(R.id.TV_SYUSI)).setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountBright(detailFragment.sumSyusi)));
                findViewById(R.id.IB_CLOSE).setOnClickListener(new InfoDialogClickListener(7, this));
                RecyclerView detailList = (RecyclerView) findViewById(R.id.RV_MAIN);
                detailList.setHasFixedSize(true);
                if (detailFragment.activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                detailList.setLayoutManager(new LinearLayoutManager(getContext()));
                FragmentActivity detailActivity = detailFragment.activity;
                if (detailActivity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                DividerItemDecoration detailDivider = new DividerItemDecoration(detailActivity, DividerItemDecoration.VERTICAL);
                Drawable detailDrawable = ContextCompat.getDrawable(detailActivity, R.drawable.recycler_view_divider_dark);
                if (detailDrawable != null) {
                    detailDivider.setDrawable(detailDrawable);
                }
                detailList.addItemDecoration(detailDivider);
                // A null adapter throws UninitializedPropertyAccessException out of onCreate, and
                // nothing here catches it.
                BalanceAdapter summaryAdapter = detailFragment.adapter;
                if (summaryAdapter != null) {
                    detailList.setAdapter(summaryAdapter);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            case 2:
                super.onCreate(savedInstanceState);
                InfoDialogFragment finishFragment = (InfoDialogFragment) fragment;
                FragmentActivity finishActivity = finishFragment.activity;
                if (finishActivity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The host activity must be ActivityCalendar. A null mNativeAd selects the no-ad
                // layout; otherwise the native ad template is used.
                NativeAd nativeAd = ((ActivityCalendar) finishActivity).mNativeAd;
                if (nativeAd == null) {
                    setContentView(R.layout.dialog_finish_no_ad);
                    TextView thanksText = (TextView) findViewById(R.id.tv_thanks);
                    String thanksTemplate = finishFragment.getString(R.string.msg_thanks);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(thanksTemplate, "getString(...)");
                    // msg_thanks is a format string filled with app_name. Arrays.copyOf over a
                    // one-element array just passes that single argument.
                    String thanks = String.format(thanksTemplate, Arrays.copyOf(new Object[]{finishFragment.getString(R.string.app_name)}, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(thanks, "format(format, *args)");
                    thanksText.setText(thanks);
                    // developer_entries and developer_values are read as parallel arrays. Index 0
                    // and index 1 of the names label the two buttons, and the same indexes of the
                    // other array go to their LinkClickListener, so both arrays need at least two
                    // entries.
                    String[] developerNames = finishFragment.getResources().getStringArray(R.array.developer_entries);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(developerNames, "getStringArray(...)");
                    String[] developerUrls = finishFragment.getResources().getStringArray(R.array.developer_values);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(developerUrls, "getStringArray(...)");
                    AppCompatButton zaldatecButton = (AppCompatButton) findViewById(R.id.b_zaldatec);
                    zaldatecButton.setText(developerNames[0]);
                    zaldatecButton.setOnClickListener(new LinkClickListener(finishFragment, developerUrls, 0));
                    AppCompatButton eastHinoButton = (AppCompatButton) findViewById(R.id.b_east_hino);
                    eastHinoButton.setText(developerNames[1]);
                    eastHinoButton.setOnClickListener(new LinkClickListener(finishFragment, developerUrls, 1));
                    ImageView adImage = (ImageView) findViewById(R.id.iv_my_ad);
                    // The promotion image is optional in the layout; without it no random pick is
                    // made.
                    if (adImage != null) {
                        String[] myAds = finishFragment.getResources().getStringArray(R.array.my_ad);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(myAds, "getStringArray(...)");
                        // Picks a random entry of R.array.my_ad together with its image.
                        int index = new Random().nextInt(myAds.length);
                        Pair pair;
                        // Indexes 0, 1 and 2 map to my_ad1, my_ad2 and my_ad3, and every higher
                        // index shares my_ad4. For example, with six entries both 3 and 5 show
                        // my_ad4, each with its own text. An empty array makes nextInt throw
                        // IllegalArgumentException.
                        if (index != 0) {
                            if (index != 1) {
                                if (index != 2) {
                                    pair = new Pair(Integer.valueOf(R.drawable.my_ad4), myAds[index]);
                                } else {
                                    pair = new Pair(Integer.valueOf(R.drawable.my_ad3), myAds[index]);
                                }
                            } else {
                                pair = new Pair(Integer.valueOf(R.drawable.my_ad2), myAds[index]);
                            }
                        } else {
                            pair = new Pair(Integer.valueOf(R.drawable.my_ad1), myAds[index]);
                        }
                        // The pair holds the drawable id first and the chosen text second, and the
                        // click listener receives the whole pair.
                        adImage.setImageResource(((Number) pair.getFirst()).intValue());
                        adImage.setOnClickListener(new DialogActionListener(finishFragment, pair, 1));
                    }
                } else {
                    // This layout, like the no-ad one, must contain b_evaluate, b_cancel and
                    // b_finish, because they are looked up after either branch.
                    setContentView(R.layout.dialog_finish);
                    TemplateView templateView = (TemplateView) findViewById(R.id.ad_template);
                    templateView.setStyles(new NativeTemplateStyle.Builder().build());
                    templateView.setNativeAd(nativeAd);
                    // Records on the fragment that the native ad was shown.
                    finishFragment.adDisplayed = true;
                }
                ((Button) findViewById(R.id.b_evaluate)).setOnClickListener(new InfoDialogClickListener(9, finishFragment));
                ((Button) findViewById(R.id.b_cancel)).setOnClickListener(new InfoDialogClickListener(10, this));
                ((Button) findViewById(R.id.b_finish)).setOnClickListener(new DialogActionListener(finishFragment, this, 2));
                return;
            // Every kind above 2 lands here, and only the AgreeDialogFragment constructor sets
            // such a kind, namely 3.
            default:
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_permissions);
                View privacyButton = (Button) findViewById(R.id.b_privacy_policy);
                AgreeDialogFragment permissionsFragment = (AgreeDialogFragment) fragment;
                privacyButton.setOnClickListener(new InfoDialogClickListener(12, permissionsFragment));
                ((Button) findViewById(R.id.b_cancel)).setOnClickListener(new InfoDialogClickListener(13, this));
                ((Button) findViewById(R.id.b_agree)).setOnClickListener(new DialogActionListener(permissionsFragment, this, 4));
                RecyclerView permissionList = (RecyclerView) findViewById(R.id.rv_main);
                permissionList.setHasFixedSize(false);
                if (permissionsFragment.activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                permissionList.setLayoutManager(new LinearLayoutManager(getContext()));
                FragmentActivity adapterActivity = permissionsFragment.activity;
                if (adapterActivity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The "id" argument must name a string-array resource, and each of its entries
                // becomes one row of PermissionAdapter.
                String[] permissions = permissionList.getResources().getStringArray(permissionsFragment.requireArguments().getInt("id"));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(permissions, "getStringArray(...)");
                // The adapter inflates its rows with the activity rather than the dialog's
                // context.
                permissionList.setAdapter(new PermissionAdapter(adapterActivity, permissions));
                return;
        }
    }

    public InfoDialog(BalanceListDialogFragment target, FragmentActivity activity) {
        super(activity, R.style.MyAlertDialogTheme_FullWidth);
        this.kind = 1;
        this.host = target;
    }

    public InfoDialog(InfoDialogFragment finishFragment, FragmentActivity activity) {
        // The dialog uses the full-width style in portrait and the
        // normal style otherwise.
        super(activity, finishFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? R.style.MyAlertDialogTheme_FullWidth : R.style.MyAlertDialogTheme);
        // In landscape the finish dialog uses the normal theme rather than the full-width one.
        this.kind = 2;
        this.host = finishFragment;
    }

    public InfoDialog(AgreeDialogFragment permissionsFragment, FragmentActivity activity) {
        // The permissions dialog uses the normal theme in every orientation.
        super(activity, R.style.MyAlertDialogTheme);
        this.kind = 3;
        this.host = permissionsFragment;
    }
}
