/*
 * Robolectric tests of the calendar's exit dialog and the ads on the calendar and edit screens,
 * run on the AppStart.SCREEN qualifiers. Each test opens a screen through AppStart, acts on it,
 * and calls AppStart.settle before asserting, so that work the action posted has run. The dialog
 * tests share pressBack. It fires Back through the dispatcher and returns the dialog of the
 * InfoDialogFragment tagged "DIALOG_FINISH". The checks then look at its buttons, the activity's
 * finishing state and the intents it starts. The ad checks only look at the ad views and loader
 * the activities hold.
 */
package net.zaldatec.balance_sheet;

import static net.zaldatec.balance_sheet.AppStart.assertView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.ui.InfoDialogFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import java.util.Arrays;
import java.util.Calendar;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityEdit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The exit dialog, the calendar's ads and the edit screen's banner; the ad stand-in fills nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AdsTest {
  /**
   * JUnit wraps every test in this ExternalResource; what it sets up and removes comes from
   * AppStart.googleApis.
   */
  @Rule public final ExternalResource googleApis = AppStart.googleApis();

  /** Presses Back on the calendar and returns the exit dialog it shows. */
  private static Dialog pressBack(ActivityCalendar activity) throws InterruptedException {
    // Going through the dispatcher runs the activity's registered back callbacks, as a real Back
    // press would.
    activity.getOnBackPressedDispatcher().onBackPressed();
    AppStart.settle();
    DialogFragment fragment =
        (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_FINISH");
    assertTrue(fragment instanceof InfoDialogFragment);
    assertTrue(fragment.getDialog().isShowing());
    return fragment.getDialog();
  }

  @Test
  public void backShowsTheExitDialogWithoutAdAndFinishClosesTheCalendar() throws Exception {
    ActivityCalendar activity = AppStart.openCalendar();
    Dialog dialog = pressBack(activity);
    // Back alone only shows the dialog; the calendar keeps running until the user chooses.
    assertFalse(activity.isFinishing());
    // No native ad was filled, so the no-ad layout thanks the user by the app's name.
    TextView thanks = dialog.findViewById(R.id.tv_thanks);
    assertNotNull(thanks);
    assertTrue(thanks.getText().toString().contains(activity.getString(R.string.app_name)));

    // The finish button both closes the dialog and finishes the calendar.
    dialog.findViewById(R.id.b_finish).performClick();
    AppStart.settle();
    assertFalse(dialog.isShowing());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void cancelKeepsTheCalendarAndReloadsTheNativeAdThenBackInTheDialogFinishes()
      throws Exception {
    ActivityCalendar activity = AppStart.openCalendar();
    // The reference is kept so that identity can show below whether a new loader replaced it.
    AdLoader firstLoader = activity.mNativeAdLoader;
    Dialog dialog = pressBack(activity);

    dialog.findViewById(R.id.b_cancel).performClick();
    AppStart.settle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());
    // The cancelled fragment is removed, so the next pressBack finds a newly shown dialog and not
    // the old one.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_FINISH"));
    // No ad is held after a cancel, so a new native ad load was started.
    assertNotSame(firstLoader, activity.mNativeAdLoader);

    // Shown again, the dialog takes the Back key as "finish".
    dialog = pressBack(activity);
    // Only an ACTION_UP Back event is sent; that alone is enough to finish the calendar.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    AppStart.settle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void rateAndCrossPromotionButtonsOpenTheStore() throws Exception {
    ActivityCalendar activity = AppStart.openCalendar();
    Dialog dialog = pressBack(activity);

    dialog.findViewById(R.id.b_evaluate).performClick();
    assertView(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());

    // The first two developer_values entries belong to the two developer buttons, in this order.
    String[] developers = activity.getResources().getStringArray(R.array.developer_values);
    dialog.findViewById(R.id.b_zaldatec).performClick();
    assertView(activity, "https://play.google.com/store/apps/developer?id=" + developers[0]);
    dialog.findViewById(R.id.b_east_hino).performClick();
    assertView(activity, "https://play.google.com/store/apps/developer?id=" + developers[1]);

    dialog.findViewById(R.id.iv_my_ad).performClick();
    // The test accepts any id listed in R.array.my_ad, because which entry this button links to is
    // not fixed.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    String prefix = "https://play.google.com/store/apps/details?id=";
    String link = intent.getDataString();
    assertTrue(link, link.startsWith(prefix));
    assertTrue(link, Arrays.asList(activity.getResources().getStringArray(R.array.my_ad))
        .contains(link.substring(prefix.length())));
    // The store opens beside the dialog; the calendar is not closed.
    assertTrue(dialog.isShowing());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void calendarBannerAndNativeAdLoadsStart() throws Exception {
    ActivityCalendar activity = AppStart.openCalendar();
    ViewGroup frame = activity.findViewById(R.id.FL_AD);
    // The frame must hold exactly one child, the banner, and no leftover placeholder.
    assertEquals(1, frame.getChildCount());
    AdView banner = (AdView) frame.getChildAt(0);
    assertEquals(activity.mAdView, banner);
    assertNotNull(banner.getAdUnitId());
    assertNotNull(banner.getAdSize());
    // The native ad load was started.
    assertNotNull(activity.mNativeAdLoader);
  }

  @Test
  public void editBannerLoadsAndFollowsTheLifecycle() throws Exception {
    Calendar today = Calendar.getInstance();
    // recno 0 with today's date; Calendar.MONTH is already 0-based, as the screens expect.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(),
        ActivityEdit.class)
        .putExtra("recno", 0)
        .putExtra("year", today.get(Calendar.YEAR))
        .putExtra("month", today.get(Calendar.MONTH))
        .putExtra("day", today.get(Calendar.DAY_OF_MONTH));
    ActivityController<ActivityEdit> controller =
        Robolectric.buildActivity(ActivityEdit.class, intent).setup();
    AppStart.settle();
    ActivityEdit activity = controller.get();
    ViewGroup frame = activity.findViewById(R.id.ll_ad);
    assertEquals(1, frame.getChildCount());
    AdView banner = (AdView) frame.getChildAt(0);
    assertEquals(activity.adView, banner);
    assertNotNull(banner.getAdUnitId());
    assertNotNull(banner.getAdSize());

    // The extra pause and resume before stop and destroy check that the banner's lifecycle
    // handling survives being resumed again.
    controller.pause().resume().pause().stop().destroy();
    AppStart.settle();
    assertTrue(activity.isDestroyed());
  }
}
