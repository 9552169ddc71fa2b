package net.zaldatec.balance_sheet.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.api.client.util.y_2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backpress.BackPressedCallback;

import callbacks.ActivityEditCallback;

import app.archive.BundleUtils;
import common.DatabaseHelperCompanion;

import database.DatabaseHelper;

import dispatch.BackPressedDispatcherUtils;

import app.ui.AdScreenSetup;
import app.ui.EditButtonListener;
import app.ui.EditDialogClickListener;
import app.ui.EditorActionListener;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

import o7.g_2;

import workdb.SettingsHolder;

import app.drive.BalanceUtils;

import w2.i_2;
import w2.k_2;

import w4.b_2;

/**
 * Edits one T_BALANCE row. A recno of 0 means a new row that saveData inserts. Any other recno
 * means an existing row that saveData updates.
 */
public final class ActivityEdit extends AppCompatActivity {
  public static final int DEFAULT_RECNO = 0;
  public EditText etItem;
  public EditText etTousi;
  public EditText etKaisy;
  public EditText etMemo;
  public Intent returnIntent;
  public DataBalance data;
  public DataBalance copyData;
  public DataBalance dataClone;
  public LinearLayout adLayout;
  public i_2 refresher;
  public SettingsHolder balanceHelper;
  public final ActivityEditCallback callback = new ActivityEditCallback(5, this);

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_edit);
    OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();
    y_2.q(dispatcher, "<get-onBackPressedDispatcher>(...)");
    BackPressedDispatcherUtils.addCallback(dispatcher, new BackPressedCallback(5, this));
    View view = this.findViewById(R.id.ll_ad);
    y_2.q(view, "findViewById(...)");
    this.adLayout = (LinearLayout) view;
    MobileAds.a(this, new AdScreenSetup(this, 1));
    this.balanceHelper = new SettingsHolder(this);
    // Starts with result 0, which is RESULT_CANCELED, so leaving without saving reports a cancel.
    // Only saveData replaces it with -1 and the data extra.
    this.setResult(0, this.returnIntent = new Intent());
    // On first launch the row comes from the intent. After recreation it comes from the saved
    // "data" parcel, which keeps unsaved typing.
    if (bundle == null) {
      if (!y_2.f("net.zaldatec.balance_sheet.action.TODAY", this.getIntent().getAction())) {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
          // If there are no extras, data stays null and the check below throws. copy_data is
          // optional and only controls whether Paste appears.
          this.data = BalanceUtils.loadBalance(this, extras.getInt("recno"), extras.getInt("year"), extras.getInt("month"), extras.getInt("day"));
          this.copyData = (DataBalance) BundleUtils.getParcelable(extras, "copy_data");
        }
      } else {
        Calendar today = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (0-based) and DAY_OF_MONTH. The TODAY action
        // always opens a new row, recno 0, for the current date.
        this.data = BalanceUtils.loadBalance(this, 0, today.get(1), today.get(2), today.get(5));
      }
    } else {
      Object saved = BundleUtils.getParcelable(bundle, "data");
      y_2.m(saved);
      this.data = (DataBalance) saved;
    }

    DataBalance current = this.data;
    if (current == null) {
      y_2.P("mData");
      throw null;
    }
    // Snapshot that confirmClose compares against to decide whether anything changed.
    this.dataClone = DataBalance.copyOf(current);
    View field = this.findViewById(R.id.ET_ITEM);
    y_2.q(field, "findViewById(...)");
    this.etItem = (EditText) field;
    ((ImageButton) this.findViewById(R.id.IB_SEARCH_ITEM)).setOnClickListener(new EditButtonListener(this, 0));
    field = this.findViewById(R.id.ET_TOUSI);
    y_2.q(field, "findViewById(...)");
    this.etTousi = (EditText) field;
    this.findViewById(R.id.IB_MINUS_TOUSI).setOnClickListener(new EditButtonListener(this, 1));
    this.findViewById(R.id.IB_PLUS_TOUSI).setOnClickListener(new EditButtonListener(this, 2));
    field = this.findViewById(R.id.ET_KAISY);
    y_2.q(field, "findViewById(...)");
    this.etKaisy = (EditText) field;
    this.findViewById(R.id.IB_MINUS_KAISY).setOnClickListener(new EditButtonListener(this, 3));
    this.findViewById(R.id.IB_PLUS_KAISY).setOnClickListener(new EditButtonListener(this, 4));
    field = this.findViewById(R.id.ET_MEMO);
    y_2.q(field, "findViewById(...)");
    (this.etMemo = (EditText) field).setOnEditorActionListener(new EditorActionListener(0, this));
    this.findViewById(R.id.IB_SEARCH_MEMO).setOnClickListener(new EditButtonListener(this, 5));

    int year = current.getYear();
    int month = current.getMonth();
    int day = current.getDay();
    Calendar calendar = Calendar.getInstance();
    // The calendar is moved to the row's date only to read its day of the week below.
    calendar.set(1, year);
    calendar.set(2, month);
    calendar.set(5, day);
    // Title: date with small unit labels, followed by the day of the week
    StringBuilder html = new StringBuilder();
    html.append("<b>");
    // Zero-padded to four digits, e.g. 987 becomes "0987".
    String yearText = String.format(Locale.getDefault(), "%1$04d", Arrays.copyOf(new Object[]{year}, 1));
    y_2.q(yearText, "format(locale, format, *args)");
    html.append(yearText);
    html.append("</b><small>");
    html.append(this.getString(R.string.str_year));
    html.append("</small>");
    html.append("<b>");
    // Months are stored 0-based like Calendar.MONTH, so a stored 0 shows as 1.
    html.append(month + 1);
    html.append("</b><small>");
    html.append(this.getString(R.string.str_month));
    html.append("</small>");
    html.append("<b>");
    html.append(day);
    html.append("</b><small>");
    html.append(this.getString(R.string.str_day));
    html.append("</small>");
    html.append(" (<small>");
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), mapped in order to str_week1..str_week7.
    switch (calendar.get(7)) {
      case 1:
        html.append(this.getString(R.string.str_week1));
        break;
      case 2:
        html.append(this.getString(R.string.str_week2));
        break;
      case 3:
        html.append(this.getString(R.string.str_week3));
        break;
      case 4:
        html.append(this.getString(R.string.str_week4));
        break;
      case 5:
        html.append(this.getString(R.string.str_week5));
        break;
      case 6:
        html.append(this.getString(R.string.str_week6));
        break;
      case 7:
        html.append(this.getString(R.string.str_week7));
        break;
      default:
        break;
    }

    html.append("</small>)");
    String title = html.toString();
    y_2.q(title, "toString(...)");
    Spanned spanned;
    // API 24 and later take a flags argument; older releases only have the one-argument
    // Html.fromHtml.
    if (Build.VERSION.SDK_INT >= 24) {
      spanned = j0.c_2.a(title, 0);
    } else {
      spanned = Html.fromHtml(title);
    }

    y_2.q(spanned, "fromHtml(...)");
    this.setTitle(spanned);

    EditText text = this.etItem;
    if (text == null) {
      y_2.P("mEtItem");
      throw null;
    }
    text.setText(current.getItem());
    text.setSelection(current.getItem().length());
    // For a new row both amount fields stay empty rather than showing 0. Empty amounts count as 0
    // in collectInput and are written back as "0" by saveData.
    if (current.getRecno() != 0) {
      text = this.etTousi;
      if (text == null) {
        y_2.P("mEtTousi");
        throw null;
      }
      text.setText(String.valueOf(current.getTousi()));
      text.setSelection(String.valueOf(current.getTousi()).length());
      text = this.etKaisy;
      if (text == null) {
        y_2.P("mEtKaisy");
        throw null;
      }
      text.setText(String.valueOf(current.getKaisy()));
      text.setSelection(String.valueOf(current.getKaisy()).length());
    }

    text = this.etMemo;
    if (text == null) {
      y_2.P("mEtMemo");
      throw null;
    }
    text.setText(current.getMemo());
    text.setSelection(current.getMemo().length());
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    y_2.r(menu, "menu");
    this.getMenuInflater().inflate(R.menu.menu_edit, menu);
    return true;
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu) {
    y_2.r(menu, "menu");
    MenuItem pasteItem = menu.findItem(R.id.M_PASTE);
    boolean visible;
    // Paste is offered only when a copy_data extra was passed in.
    if (this.copyData != null) {
      visible = true;
    } else {
      visible = false;
    }

    pasteItem.setVisible(visible);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    y_2.r(item, "item");
    int itemId = item.getItemId();
    if (itemId == R.id.M_CLOSE) {
      this.confirmClose();
      return true;
    } else if (itemId == R.id.M_PASTE) {
      // Paste asks for confirmation first; the dialog listener acts on the answer.
      b_2 dialog = new b_2(this, 0);
      dialog.F(R.string.msg_paste);
      dialog.H();
      dialog.K(new EditDialogClickListener(this, 0));
      dialog.u();
    } else if (itemId == R.id.M_SAVE) {
      this.saveData();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onResume() {
    super.onResume();
    BalanceUtils.applyActivityTransition(this, true);
    k_2 view = this.refresher;
    if (view != null) {
      view.d();
    }

  }

  @Override
  public final void onPause() {
    k_2 view = this.refresher;
    if (view != null) {
      view.c();
    }

    super.onPause();
  }

  @Override
  public final void finish() {
    super.finish();
    BalanceUtils.applyActivityTransition(this, false);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    y_2.r(outState, "outState");
    super.onSaveInstanceState(outState);
    // Copies the field text into data first, so the saved parcel holds what is on screen.
    this.collectInput();
    DataBalance current = this.data;
    if (current != null) {
      outState.putParcelable("data", current);
    } else {
      y_2.P("mData");
      throw null;
    }
  }

  @Override
  public final void onDestroy() {
    k_2 view = this.refresher;
    if (view != null) {
      view.a();
    }

    super.onDestroy();
  }

  public final void saveData() {
    boolean valid;
    EditText text = this.etItem;
    if (text == null) {
      y_2.P("mEtItem");
      throw null;
    }

    // Checks run in order: item, tousi, kaisy, memo. The first failure shows msg_not_comma,
    // focuses that field and skips the rest.
    if (g_2.E0(g_2.T0(text.getText().toString()).toString(), ",")) {
      Toast.makeText(this, R.string.msg_not_comma, 0).show();
      text.requestFocus();
      valid = false;
    } else {
      valid = true;
    }

    if (valid) {
      text = this.etTousi;
      if (text == null) {
        y_2.P("mEtTousi");
        throw null;
      }

      // When this check passes, the amount field is rewritten as "0" so the screen matches the
      // value stored.
      if (g_2.L0(g_2.T0(text.getText().toString()).toString())) {
        text.setText("0");
      }
    }

    if (valid) {
      text = this.etKaisy;
      if (text == null) {
        y_2.P("mEtKaisy");
        throw null;
      }

      if (g_2.L0(g_2.T0(text.getText().toString()).toString())) {
        text.setText("0");
      }
    }

    if (valid) {
      text = this.etMemo;
      if (text == null) {
        y_2.P("mEtMemo");
        throw null;
      }

      if (g_2.E0(g_2.T0(text.getText().toString()).toString(), ",")) {
        Toast.makeText(this, R.string.msg_not_comma, 0).show();
        text.requestFocus();
        valid = false;
      }
    }

    if (valid) {
      // Re-reads every field so the row written below matches the screen.
      this.collectInput();
      SQLiteDatabase database = null;

      try {
        database = DatabaseHelper.Companion.getInstance(this).getWritableDatabase();
        database.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        DataBalance current = this.data;
        if (current == null) {
          y_2.P("mData");
          throw null;
        }

        values.put("year", current.getYear());
        values.put("month", current.getMonth());
        values.put("day", current.getDay());
        values.put("item", current.getItem());
        values.put("tousi", current.getTousi());
        values.put("kaisy", current.getKaisy());
        // syusi is kaisy minus tousi, computed in collectInput. For example, kaisy 500 and tousi
        // 300 give 200.
        values.put("syusi", current.getSyusi());
        values.put("memo", current.getMemo());
        if (current.getRecno() != 0) {
          String[] args = new String[1];
          args[0] = String.valueOf(current.getRecno());
          database.update("T_BALANCE", values, "recno = ?", args);
        } else {
          database.insert("T_BALANCE", null, values);
          // Read on the same connection, inside the same transaction, so it returns the rowid of
          // the insert just made. The new recno then goes back to the caller.
          try (Cursor cursor = database.rawQuery("SELECT last_insert_rowid()", null)) {
            if (cursor.moveToFirst()) {
              current.setRecno(cursor.getInt(0));
            }
          }
        }

        database.setTransactionSuccessful();
      } catch (Exception e) {
        DatabaseHelperCompanion.reportError(this, e);
      } finally {
        DatabaseHelperCompanion.closeDatabase(database);
      }

      Intent intent = this.returnIntent;
      if (intent == null) {
        y_2.P("mReturnIntent");
        throw null;
      }

      Bundle result = new Bundle();
      DataBalance current = this.data;
      if (current == null) {
        y_2.P("mData");
        throw null;
      }

      result.putParcelable("data", current);
      intent.putExtras(result);
      // -1 is RESULT_OK. The caller receives the row, including a recno newly assigned on insert.
      this.setResult(-1, intent);
      this.finish();
    }

  }

  /**
   * Copies the trimmed field text into data and recomputes syusi. Tousi or kaisy text that is
   * null, or passes the check, becomes 0; other amount text goes through parseIntOrZero.
   */
  public final void collectInput() {
    DataBalance current = this.data;
    if (current == null) {
      y_2.P("mData");
      throw null;
    }

    EditText text = this.etItem;
    if (text == null) {
      y_2.P("mEtItem");
      throw null;
    }

    current.setItem(g_2.T0(text.getText().toString()).toString());
    text = this.etTousi;
    if (text == null) {
      y_2.P("mEtTousi");
      throw null;
    }

    Editable tousiText = text.getText();
    if (tousiText == null || g_2.L0(tousiText)) {
      current.setTousi(0);
    } else {
      current.setTousi(BalanceUtils.parseIntOrZero(g_2.T0(text.getText().toString()).toString()));
    }

    text = this.etKaisy;
    if (text == null) {
      y_2.P("mEtKaisy");
      throw null;
    }

    Editable kaisyText = text.getText();
    if (kaisyText == null || g_2.L0(kaisyText)) {
      current.setKaisy(0);
    } else {
      current.setKaisy(BalanceUtils.parseIntOrZero(g_2.T0(text.getText().toString()).toString()));
    }

    int kaisy = current.getKaisy();
    current.setSyusi(kaisy - current.getTousi());
    text = this.etMemo;
    if (text == null) {
      y_2.P("mEtMemo");
      throw null;
    }

    current.setMemo(g_2.T0(text.getText().toString()).toString());
  }

  /**
   * With no change since the dialog opened, it closes at once; otherwise msg_close asks first. The
   * comparison runs after collectInput, so unsaved typing counts as a change.
   */
  public final void confirmClose() {
    this.collectInput();
    DataBalance clone = this.dataClone;
    if (clone == null) {
      y_2.P("mDataClone");
      throw null;
    }

    DataBalance current = this.data;
    if (current == null) {
      y_2.P("mData");
      throw null;
    }

    if (y_2.f(clone, current)) {
      this.finish();
    } else {
      b_2 dialog = new b_2(this, 0);
      dialog.F(R.string.msg_close);
      dialog.H();
      dialog.K(new EditDialogClickListener(this, 1));
      dialog.u();
    }
  }
}
