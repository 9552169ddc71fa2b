/*
 * Edits one balance row (item, two amounts and a memo) for one date, and writes it to the
 * T_BALANCE table. onCreate gets the row from the launching extras, from the TODAY action as a new
 * row, or from saved state. It keeps a copy of that row and fills the fields and a dated title.
 * collectInput copies the fields back into data and derives syusi. saveData validates, inserts or
 * updates inside a transaction and returns the row with RESULT_OK, while confirmClose finishes at
 * once only when the input still matches the copy.
 */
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import backpress.BackPressedCallback;

import callback.ActivityEditCallback;

import app.util.AppActions;

import data.AppDatabase;

import app.ui.AdScreenSetup;
import app.ui.EditButtonListener;
import app.ui.EditDialogClickListener;
import app.ui.EditorActionListener;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

import kotlin.text.StringsKt;

import data.SettingsHolder;

import app.util.BalanceUtils;


public final class ActivityEdit extends AppCompatActivity {
  /**
   * recno 0 marks a row not yet in the table: onCreate leaves its amount fields empty, and
   * saveData inserts it instead of updating.
   */
  public static final int DEFAULT_RECNO = 0;
  public EditText mEtItem;
  public EditText mEtTousi;
  public EditText mEtKaisy;
  public EditText mEtMemo;
  public Intent returnIntent;
  /**
   * The row being edited; collectInput writes the fields into it, and saveData stores and returns
   * it.
   */
  public DataBalance data;
  /**
   * Row passed in the copy_data extra; the paste menu item is shown only while this is non-null.
   */
  public DataBalance copyData;
  /**
   * Copy of data taken in onCreate, against which confirmClose decides whether anything changed.
   */
  public DataBalance dataClone;
  public LinearLayout adLayout;
  public AdView adView;
  public SettingsHolder mPrefs;
  public final ActivityEditCallback fragmentResultListener = new ActivityEditCallback(this);

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_edit);
    OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();
    Intrinsics.checkNotNullExpressionValue(dispatcher, "<get-onBackPressedDispatcher>(...)");
    dispatcher.addCallback(new BackPressedCallback(this));
    View view = this.findViewById(R.id.ll_ad);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    this.adLayout = (LinearLayout) view;
    // AdScreenSetup is the listener MobileAds calls once initialization completes.
    MobileAds.initialize(this, new AdScreenSetup(this, 1));
    this.mPrefs = new SettingsHolder(this);
    // Starts with RESULT_CANCELED, so leaving without saving reports a cancel.
    // Only saveData replaces it with RESULT_OK and the data extra.
    this.setResult(RESULT_CANCELED, this.returnIntent = new Intent());
    // A null bundle means a fresh start rather than a recreation with saved state.
    if (bundle == null) {
      if (!Intrinsics.areEqual("net.zaldatec.balance_sheet.action.TODAY", this.getIntent().getAction())) {
        Bundle extras = this.getIntent().getExtras();
        // With no extras, data stays null here and the check after this block throws.
        if (extras != null) {
          this.data = BalanceUtils.loadBalance(this, extras.getInt("recno"), extras.getInt("year"), extras.getInt("month"), extras.getInt("day"));
          // copy_data is read only on a fresh start and is not put into the saved state, so after
          // a restore copyData is null and paste is hidden.
          this.copyData = (DataBalance) extras.getParcelable("copy_data");
        }
      } else {
        Calendar today = Calendar.getInstance();
        // The TODAY action always opens a new row, recno 0, for the current date. MONTH is
        // 0-based, as rows store it.
        this.data = BalanceUtils.loadBalance(this, DEFAULT_RECNO, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
      }
    } else {
      // Restores the row as onSaveInstanceState stored it, with edits included; if it is missing,
      // the null check throws.
      Object saved = bundle.getParcelable("data");
      Intrinsics.checkNotNull(saved);
      this.data = (DataBalance) saved;
    }

    DataBalance current = this.data;
    if (current == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mData");
      throw null;
    }
    // The copy is also taken after a restore, so edits made before the restore count as unchanged
    // in confirmClose.
    this.dataClone = DataBalance.copy(current);
    View field = this.findViewById(R.id.ET_ITEM);
    Intrinsics.checkNotNullExpressionValue(field, "findViewById(...)");
    this.mEtItem = (EditText) field;
    ((ImageButton) this.findViewById(R.id.IB_SEARCH_ITEM)).setOnClickListener(new EditButtonListener(this, 0));
    field = this.findViewById(R.id.ET_TOUSI);
    Intrinsics.checkNotNullExpressionValue(field, "findViewById(...)");
    this.mEtTousi = (EditText) field;
    this.findViewById(R.id.IB_MINUS_TOUSI).setOnClickListener(new EditButtonListener(this, 1));
    this.findViewById(R.id.IB_PLUS_TOUSI).setOnClickListener(new EditButtonListener(this, 2));
    field = this.findViewById(R.id.ET_KAISY);
    Intrinsics.checkNotNullExpressionValue(field, "findViewById(...)");
    this.mEtKaisy = (EditText) field;
    this.findViewById(R.id.IB_MINUS_KAISY).setOnClickListener(new EditButtonListener(this, 3));
    this.findViewById(R.id.IB_PLUS_KAISY).setOnClickListener(new EditButtonListener(this, 4));
    field = this.findViewById(R.id.ET_MEMO);
    Intrinsics.checkNotNullExpressionValue(field, "findViewById(...)");
    (this.mEtMemo = (EditText) field).setOnEditorActionListener(new EditorActionListener(0, this));
    this.findViewById(R.id.IB_SEARCH_MEMO).setOnClickListener(new EditButtonListener(this, 5));

    int year = current.getYear();
    int month = current.getMonth();
    int day = current.getDay();
    // The calendar gets the row's date only so the weekday can be read; the time of day is left as
    // now, which does not affect DAY_OF_WEEK.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    // Title: date with small unit labels, followed by the day of the week
    StringBuilder html = new StringBuilder();
    html.append("<b>");
    // The year is zero-padded to four digits, e.g. 987 shows as 0987.
    String yearText = String.format(Locale.getDefault(), "%1$04d", Arrays.copyOf(new Object[]{year}, 1));
    Intrinsics.checkNotNullExpressionValue(yearText, "format(locale, format, *args)");
    html.append(yearText);
    html.append("</b><small>");
    html.append(this.getString(R.string.str_year));
    html.append("</small>");
    html.append("<b>");
    // Months are stored 0-based, so month 0 is shown as 1.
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
    // Calendar numbers weekdays from 1 (Sunday) to 7 (Saturday), matching str_week1 to str_week7;
    // any other value adds no name and leaves empty parentheses.
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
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
    Intrinsics.checkNotNullExpressionValue(title, "toString(...)");
    Spanned spanned;
    // API 24 and later take a mode flag; older releases only have the one-argument form.
    if (Build.VERSION.SDK_INT >= 24) {
      spanned = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY);
    } else {
      spanned = Html.fromHtml(title);
    }

    Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(...)");
    this.setTitle(spanned);

    EditText text = this.mEtItem;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
      throw null;
    }
    text.setText(current.getItem());
    text.setSelection(current.getItem().length());
    // Only an existing row shows its amounts. A new row leaves both amount fields empty, and
    // blanks are read as 0 when saving.
    if (current.getRecno() != 0) {
      text = this.mEtTousi;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mEtTousi");
        throw null;
      }
      text.setText(String.valueOf(current.getTousi()));
      text.setSelection(String.valueOf(current.getTousi()).length());
      text = this.mEtKaisy;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mEtKaisy");
        throw null;
      }
      text.setText(String.valueOf(current.getKaisy()));
      text.setSelection(String.valueOf(current.getKaisy()).length());
    }

    text = this.mEtMemo;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
      throw null;
    }
    text.setText(current.getMemo());
    text.setSelection(current.getMemo().length());
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    this.getMenuInflater().inflate(R.menu.menu_edit, menu);
    return true;
  }

  @Override
  public final boolean onPrepareOptionsMenu(Menu menu) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    MenuItem pasteItem = menu.findItem(R.id.M_PASTE);
    boolean visible;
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
    Intrinsics.checkNotNullParameter(item, "item");
    int itemId = item.getItemId();
    // Close goes through confirmClose, which asks before discarding changed input.
    if (itemId == R.id.M_CLOSE) {
      this.confirmClose();
      return true;
    } else if (itemId == R.id.M_PASTE) {
      // Paste asks first; EditDialogClickListener with index 0 handles OK, and cancel only
      // dismisses. Afterwards this branch falls through to super.onOptionsItemSelected, whose
      // result is returned.
      MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, 0);
      dialog.setMessage(R.string.msg_paste);
      dialog.setNegativeButton(android.R.string.cancel, null);
      dialog.setPositiveButton(android.R.string.ok, new EditDialogClickListener(this, 0));
      dialog.show();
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
    AdView view = this.adView;
    if (view != null) {
      view.resume();
    }

  }

  @Override
  public final void onPause() {
    // The ad view is paused before the activity, and in onDestroy it is destroyed before the
    // activity; these calls are skipped while adView is null.
    AdView view = this.adView;
    if (view != null) {
      view.pause();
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
    Intrinsics.checkNotNullParameter(outState, "outState");
    super.onSaveInstanceState(outState);
    // collectInput runs first, so the saved row holds the current field contents and onCreate can
    // restore them.
    this.collectInput();
    DataBalance current = this.data;
    if (current != null) {
      outState.putParcelable("data", current);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("mData");
      throw null;
    }
  }

  @Override
  public final void onDestroy() {
    AdView view = this.adView;
    if (view != null) {
      view.destroy();
    }

    super.onDestroy();
  }

  /**
   * Checks run in order: item, then amounts, then memo. A comma in the trimmed item or memo shows
   * a toast, focuses that field and stops, so nothing is written. Blank amount fields are set to 0
   * before the memo check, so they show 0 even when the memo is then rejected.
   */
  public final void saveData() {
    boolean valid;
    EditText text = this.mEtItem;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
      throw null;
    }

    if (StringsKt.contains(StringsKt.trim(text.getText().toString()).toString(), ",", false)) {
      Toast.makeText(this, R.string.msg_not_comma, Toast.LENGTH_SHORT).show();
      text.requestFocus();
      valid = false;
    } else {
      valid = true;
    }

    if (valid) {
      text = this.mEtTousi;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mEtTousi");
        throw null;
      }

      // collectInput would also read a blank as 0; writing "0" into the field makes it show the
      // value that is stored.
      if (StringsKt.isBlank(StringsKt.trim(text.getText().toString()).toString())) {
        text.setText("0");
      }
    }

    if (valid) {
      text = this.mEtKaisy;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mEtKaisy");
        throw null;
      }

      if (StringsKt.isBlank(StringsKt.trim(text.getText().toString()).toString())) {
        text.setText("0");
      }
    }

    if (valid) {
      text = this.mEtMemo;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
        throw null;
      }

      if (StringsKt.contains(StringsKt.trim(text.getText().toString()).toString(), ",", false)) {
        Toast.makeText(this, R.string.msg_not_comma, Toast.LENGTH_SHORT).show();
        text.requestFocus();
        valid = false;
      }
    }

    if (valid) {
      // data is refreshed from the fields only after validation passes.
      this.collectInput();
      SQLiteDatabase database = null;

      // database stays null if getWritableDatabase throws; the finally block still receives it.
      try {
        database = AppDatabase.getInstance(this).getWritableDatabase();
        // The write, and for an insert the rowid query, run in one transaction;
        // setTransactionSuccessful is reached only when every step succeeded.
        database.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        DataBalance current = this.data;
        if (current == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mData");
          throw null;
        }

        values.put("year", current.getYear());
        values.put("month", current.getMonth());
        values.put("day", current.getDay());
        values.put("item", current.getItem());
        values.put("tousi", current.getTousi());
        values.put("kaisy", current.getKaisy());
        // syusi is stored as collectInput derived it, kaisy minus tousi.
        values.put("syusi", current.getSyusi());
        values.put("memo", current.getMemo());
        if (current.getRecno() != 0) {
          String[] args = new String[1];
          args[0] = String.valueOf(current.getRecno());
          database.update("T_BALANCE", values, "recno = ?", args);
        } else {
          // insertOrThrow raises on failure, sending control to the catch, rather than returning
          // -1.
          database.insertOrThrow("T_BALANCE", null, values);
          // last_insert_rowid() returns the rowid of the insert just made on this connection, e.g.
          // 42, which becomes data's recno; try-with-resources closes the cursor.
          try (Cursor cursor = database.rawQuery("SELECT last_insert_rowid()", null)) {
            if (cursor.moveToFirst()) {
              current.setRecno(cursor.getInt(0));
            }
          }
        }

        database.setTransactionSuccessful();
      } catch (Exception e) {
        // A failed write keeps the screen and its input, so nothing is returned as saved.
        AppActions.reportError(this, e);
        return;
      } finally {
        // This runs on success, on the error return and on any other exception alike.
        AppActions.endTransactionQuietly(database);
      }

      Intent intent = this.returnIntent;
      if (intent == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mReturnIntent");
        throw null;
      }

      Bundle result = new Bundle();
      DataBalance current = this.data;
      if (current == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mData");
        throw null;
      }

      result.putParcelable("data", current);
      intent.putExtras(result);
      // The caller receives the row, including a recno newly assigned on insert.
      this.setResult(RESULT_OK, intent);
      this.finish();
    }

  }

  /**
   * Item and memo are stored trimmed. Amounts are parsed by BalanceUtils.parseIntOrZero, with null
   * or blank text taken as 0. syusi is then derived, e.g. kaisy 500 and tousi 200 give 300.
   */
  public final void collectInput() {
    DataBalance current = this.data;
    if (current == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mData");
      throw null;
    }

    EditText text = this.mEtItem;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtItem");
      throw null;
    }

    current.setItem(StringsKt.trim(text.getText().toString()).toString());
    text = this.mEtTousi;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtTousi");
      throw null;
    }

    Editable tousiText = text.getText();
    if (tousiText == null || StringsKt.isBlank(tousiText)) {
      current.setTousi(0);
    } else {
      current.setTousi(BalanceUtils.parseIntOrZero(StringsKt.trim(text.getText().toString()).toString()));
    }

    text = this.mEtKaisy;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtKaisy");
      throw null;
    }

    Editable kaisyText = text.getText();
    if (kaisyText == null || StringsKt.isBlank(kaisyText)) {
      current.setKaisy(0);
    } else {
      current.setKaisy(BalanceUtils.parseIntOrZero(StringsKt.trim(text.getText().toString()).toString()));
    }

    int kaisy = current.getKaisy();
    current.setSyusi(kaisy - current.getTousi());
    text = this.mEtMemo;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mEtMemo");
      throw null;
    }

    current.setMemo(StringsKt.trim(text.getText().toString()).toString());
  }

  /**
   * Reads the fields first so the comparison sees the current input. When the input equals the
   * clone (Intrinsics.areEqual, so DataBalance.equals), it finishes without asking. Otherwise a
   * dialog asks, and EditDialogClickListener with index 1 handles OK.
   */
  public final void confirmClose() {
    this.collectInput();
    DataBalance clone = this.dataClone;
    if (clone == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mDataClone");
      throw null;
    }

    DataBalance current = this.data;
    if (current == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mData");
      throw null;
    }

    if (Intrinsics.areEqual(clone, current)) {
      this.finish();
    } else {
      MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, 0);
      dialog.setMessage(R.string.msg_close);
      dialog.setNegativeButton(android.R.string.cancel, null);
      dialog.setPositiveButton(android.R.string.ok, new EditDialogClickListener(this, 1));
      dialog.show();
    }
  }
}
