package net.zaldatec.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import data.AppDatabase;
import googleapis.GoogleApisServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs the app's launcher, ActivityCalendar, under Robolectric and prints what
 * the screen shows (not part of the test run; README names the command). Also the helpers the
 * test classes share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AppStart {
  /** A screen tall enough for the whole month grid. */
  static final String SCREEN = "w400dp-h1000dp";

  @Rule public final ExternalResource googleApis = googleApis();

  @Test
  public void start() throws Exception {
    ActivityCalendar activity = openCalendar();
    StringBuilder out = new StringBuilder("\n=== ActivityCalendar ===\n");
    print(activity.getWindow().getDecorView(), out);
    System.out.println(out);
  }

  /** Starts the Google APIs stand-in and points the app's setting at it. */
  static GoogleApisServer startServer() throws java.io.IOException {
    GoogleApisServer server = new GoogleApisServer();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString(AppDatabase.PREF_GOOGLE_API_ROOT, server.rootUrl()).commit();
    return server;
  }

  /** The rule of every test class; see {@link GoogleApis}. */
  static GoogleApis googleApis() {
    return new GoogleApis();
  }

  /**
   * The stand-in answers (holiday import, Drive) while each test runs; after it, the database
   * helper, a static singleton, is closed so that each test starts from a new one.
   */
  static final class GoogleApis extends ExternalResource {
    GoogleApisServer server;

    @Override
    protected void before() throws Throwable {
      server = startServer();
    }

    @Override
    protected void after() {
      server.stop();
      if (AppDatabase.instance != null) {
        AppDatabase.instance.close();
        AppDatabase.instance = null;
      }
    }
  }

  /** Starts the launcher, ActivityCalendar, and lets its loads finish. */
  static ActivityCalendar openCalendar() throws InterruptedException {
    ActivityCalendar activity = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
    settle();
    return activity;
  }

  /** Lets the screen's background loads finish and their results reach the main thread. */
  static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets background work run until the condition holds (15 s at most); fails if it does not. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
  }

  /** The steps a test takes, which may throw. */
  interface Steps {
    void run() throws Exception;
  }

  /** What reached the uncaught-exception handler (a crash, on a device) while the steps ran. */
  static List<Throwable> crashes(Steps steps) throws Exception {
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      steps.run();
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
    return crashes;
  }

  /** Presses OK on the dialog shown last and lets what it starts finish. */
  static void ok() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The activity's next start is an ACTION_VIEW of the given link. */
  static void assertView(Activity activity, String url) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(url, intent.getDataString());
  }

  private static void print(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof RecyclerView) {
      RecyclerView list = (RecyclerView) view;
      int perLine = list.getLayoutManager() instanceof GridLayoutManager
          ? ((GridLayoutManager) list.getLayoutManager()).getSpanCount() : 1;
      StringBuilder line = new StringBuilder();
      for (int i = 0; i < list.getChildCount(); i++) {
        StringBuilder cell = new StringBuilder();
        texts(list.getChildAt(i), cell);
        line.append(String.format("%-14s", cell.toString().trim())).append('|');
        if ((i + 1) % perLine == 0 || i == list.getChildCount() - 1) {
          out.append(line).append('\n');
          line.setLength(0);
        }
      }
    } else if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() > 0) {
        out.append(text).append('\n');
      }
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), out);
      }
    }
  }

  private static void texts(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      out.append(((TextView) view).getText()).append(' ');
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        texts(group.getChildAt(i), out);
      }
    }
  }
}
