package net.zaldatec.balance_sheet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import data.AppDatabase;
import googleapis.GoogleApisServer;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command: runs the app's launcher, ActivityCalendar, under Robolectric and prints what
 * the screen shows (not part of the test run; README names the command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.SCREEN)
public class AppStart {
  /** A screen tall enough for the whole month grid. */
  static final String SCREEN = "w400dp-h1000dp";

  @Test
  public void start() throws Exception {
    GoogleApisServer server = startServer();
    try {
      ActivityCalendar activity = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
      settle();
      StringBuilder out = new StringBuilder("\n=== ActivityCalendar ===\n");
      print(activity.getWindow().getDecorView(), out);
      System.out.println(out);
    } finally {
      server.stop();
    }
  }

  /** Starts the Google APIs stand-in and points the app's setting at it. */
  static GoogleApisServer startServer() throws java.io.IOException {
    GoogleApisServer server = new GoogleApisServer();
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString(AppDatabase.PREF_GOOGLE_API_ROOT, server.rootUrl()).commit();
    return server;
  }

  /** For tests that start the calendar: the stand-in answers its holiday import while each test runs. */
  static ExternalResource googleApis() {
    return new ExternalResource() {
      private GoogleApisServer server;

      @Override
      protected void before() throws Throwable {
        server = startServer();
      }

      @Override
      protected void after() {
        server.stop();
      }
    };
  }

  /** Lets the screen's background loads finish and their results reach the main thread. */
  static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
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
