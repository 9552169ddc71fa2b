/*
 * Dialog button handler that rewrites one day's rows in T_BALANCE and then updates the calendar
 * activity. Type 0 replaces the day's rows with the entries in the activity's clipboard and moves
 * the calendar to that day. Any other type deletes the rows and zeroes the day's cached totals.
 * Both paths run inside one transaction that is marked successful only after every statement has
 * run, report any exception through AppActions, and refresh the screen afterwards even if the
 * write failed.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import app.util.AppActions;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.model.DataDay;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import data.AppDatabase;

/* Day Balance */
public final class DayBalanceSaveListener implements DialogInterface.OnClickListener {
    /**
     * Selects the action: 0 pastes from the clipboard, and any other value clears the day.
     */
    public final int type;
    public final ActivityCalendar calendar;
    /**
     * The calendar day whose year, month and day form the key of every row deleted or inserted.
     */
    public final DataDay day;

    public DayBalanceSaveListener(ActivityCalendar calendar, DataDay day, int type) {
        this.type = type;
        this.calendar = calendar;
        this.day = day;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SQLiteDatabase database = null;
        switch (this.type) {
            case 0:
                {
                    try {
                        database = AppDatabase.Companion
                                .getInstance(calendar)
                                .getWritableDatabase();

                        // The delete and the inserts share one transaction, which can commit only
                        // if setTransactionSuccessful is reached.
                        database.beginTransactionNonExclusive();

                        /* Delete the day item data. */
                        database.delete(
                                "T_BALANCE",
                                "year = ? AND month = ? AND day = ?",
                                new String[] {
                                        String.valueOf(day.getYear()),
                                        String.valueOf(day.getMonth()),
                                        String.valueOf(day.getDay())
                                }
                        );

                        /* Insert the data from the clipboard. */
                        List clipboard = calendar.mClipboard;
                        // A null or empty clipboard inserts nothing, so the paste then just
                        // empties the day.
                        if (clipboard != null) {
                            for (DataBalance item : (List<DataBalance>) clipboard) {
                                // Each clipboard row keeps its item, amounts and memo but takes
                                // this day's year, month and day, so rows copied from another day
                                // land here.
                                ContentValues values = new ContentValues();
                                values.put("year", day.getYear());
                                values.put("month", day.getMonth());
                                values.put("day", day.getDay());
                                values.put("item", item.getItem());
                                values.put("tousi", item.getTousi());
                                values.put("kaisy", item.getKaisy());
                                values.put("syusi", item.getSyusi());
                                values.put("memo", item.getMemo());
                                database.insert("T_BALANCE", null, values);
                            }
                        }

                        // Reached only when every statement above has succeeded; an exception
                        // skips this line, so the transaction ends without being marked
                        // successful.
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppActions.reportError(calendar, e);
                    } finally {
                        AppActions.endTransactionQuietly(database);
                    }

                    // The calendar is pointed at the pasted day (year, month and selectedDay)
                    // before refreshCalendar, so the redraw shows that day.
                    calendar.hasSavedDay = true;
                    Calendar cal = calendar.mCal;

                    cal.set(Calendar.YEAR, day.getYear());
                    cal = calendar.mCal;

                    cal.set(Calendar.MONTH, day.getMonth());
                    calendar.selectedDay = day.getDay();
                    calendar.refreshCalendar();
                    calendar.updateDayDetail();

                    return;
                }
            default:
                {
                    try {
                        database = AppDatabase.Companion
                                .getInstance(calendar)
                                .getWritableDatabase();

                        database.beginTransactionNonExclusive();

                        /* Delete the day item data. */
                        database.delete(
                                "T_BALANCE",
                                "year = ? AND month = ? AND day = ?",
                                new String[]{
                                        String.valueOf(day.getYear()),
                                        String.valueOf(day.getMonth()),
                                        String.valueOf(day.getDay())
                                });

                        // The in-memory DataDay is zeroed inside the try, so it changes only when
                        // the delete did not throw.
                        day.setIsData(false);
                        day.setTousi(0);
                        day.setKaisy(0);
                        day.setSyusi(0);
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppActions.reportError(calendar, e);
                    } finally {
                        AppActions.endTransactionQuietly(database);
                    }

                    // Only the grid cell at selectedIndex is redrawn, so that index must be this
                    // day's position; a null adapter skips the redraw.
                    RecyclerView.Adapter adapter = calendar.mAdapterCalendar;
                    if (adapter != null) {
                        int index = calendar.selectedIndex;

                        adapter.notifyItemChanged(index);
                    }

                    // The day detail and the totals are refreshed last, after the transaction has
                    // ended.
                    calendar.updateDayDetail();
                    calendar.updateTotals();
                    return;
                }
        }
    }
}
