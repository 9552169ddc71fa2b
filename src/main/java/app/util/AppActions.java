/*
 * Gathers app-wide helpers: index and range checks, UiResult builders, quiet transaction ending
 * and error toasts, plus launching screens and making executors. The instance methods branch on
 * kind. getInstance creates the shared AppDatabase.instance lazily, and closeDatabase closes and
 * clears it so the next getInstance opens a new one.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import data.AppDatabase;
import data.UiResult;
import kotlin.text.StringsKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zaldatec.balance_sheet.ui.ActivityAnalysis;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import net.zaldatec.balance_sheet.ui.ActivitySetting;

/**
 * Behaviour depends on kind: newExecutor() reads 0 and 1, openChart reads 25, openScreen reads 22 and 23,
 * and other values fall to each method's default branch.
 */
public final class AppActions {
    /**
     * Public and not final, so a caller can change which branch the instance methods take after
     * construction.
     */
    public int kind;

    /**
     * Kinds outside 10 to 29 are replaced by 9; for example, kind 5 becomes 9 while kind 25 stays
     * 25. Kind 9 hits every default branch, and the second argument is ignored.
     */
    public AppActions(int kind, int unused) {
        this(kind >= 10 && kind <= 29 ? kind : 9, null);
    }

    public AppActions(int kind, Object unused) {
        this.kind = kind;
    }

    /**
     * Kind 3 matches no case, so this instance always takes the default branches.
     */
    public AppActions(Object unused) {
        this.kind = 3;
    }

    /**
     * Valid indexes run from 0 to size minus 1, so a size of 0 rejects every index.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Bounds are checked before order, so from 3, to 2, size 5 gives IllegalArgumentException,
     * while from 0, to 6, size 5 gives IndexOutOfBoundsException; equal from and to pass as an
     * empty range.
     */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            StringBuilder sb = new StringBuilder("fromIndex: ");
            sb.append(fromIndex);
            sb.append(", toIndex: ");
            sb.append(toIndex);
            sb.append(", size: ");
            sb.append(size);
            throw new IndexOutOfBoundsException(sb.toString());
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Unlike checkElementIndex, index equal to size passes, so size 0 accepts index 0 as an end
     * position.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Passes the value with the boolean false, where failure passes a null value with true.
     */
    public static UiResult success(Object value) {
        return new UiResult(value, false, "");
    }

    /**
     * A null database is skipped, and an Exception from endTransaction is printed and not
     * rethrown.
     */
    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stack trace is printed before the message check. A null error throws inside the try and
     * is caught, so the method returns without a toast.
     */
    public static void reportError(Context context, Exception error) {
        Intrinsics.checkNotNullParameter(context, "context");
        CoroutineContext mainContext;
        ShowErrorToast showErrorToast;
        try {
            error.printStackTrace();
            String message = error.getMessage();
            // Nothing is shown for a missing or blank message
            if (message == null || StringsKt.isBlank(message)) {
                return;
            }
            mainContext = Dispatchers.getMain();
            showErrorToast = new ShowErrorToast(context, error, null);
        } catch (Exception e) {
            return;
        }
        // Launched in GlobalScope, the toast coroutine is not tied to the caller's lifetime, and a
        // failure to launch is ignored.
        try {
            // Launch the toast coroutine on the main dispatcher
            BuildersKt.launch(GlobalScope.INSTANCE, mainContext, CoroutineStart.DEFAULT, showErrorToast);
        } catch (Exception e) {
        }
    }

    public static UiResult failure(String message) {
        return new UiResult(null, true, message);
    }

    public final Object newExecutor() {
        // Each call builds a new executor for kinds 0 and 1, which differ only in thread factory;
        // other kinds get a new plain Object.
        switch (this.kind) {
            case 0:
                ExecutorService defaultThreadExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                // Every call creates a new executor with its own worker thread that lives until it
                // is shut down.
                Intrinsics.checkNotNull(defaultThreadExecutor);
                return defaultThreadExecutor;
            case 1:
                ExecutorService plainThreadExecutor = Executors.newSingleThreadExecutor(Thread::new);
                Intrinsics.checkNotNull(plainThreadExecutor);
                return plainThreadExecutor;
            default:
                return new Object();
        }
    }

    /**
     * Builds the database from the first call's context, or from the next call after closeDatabase
     * cleared it; every later call returns that same instance and ignores its context.
     */
    public synchronized AppDatabase getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (AppDatabase.instance == null) {
            AppDatabase.instance = new AppDatabase(context);
        }
        AppDatabase appDatabase = AppDatabase.instance;
        Intrinsics.checkNotNull(appDatabase);
        return appDatabase;
    }

    /**
     * Closes the shared database and forgets it, so that its file can be copied or replaced whole
     * (backup and restore) and the next getInstance opens the file anew.
     */
    public static void closeDatabase() {
        // Does nothing when no database is open.
        synchronized (AppDatabase.Companion) {
            if (AppDatabase.instance != null) {
                AppDatabase.instance.close();
                AppDatabase.instance = null;
            }
        }
    }

    /**
     * Kind 25 opens the combined chart and every other kind opens the pie chart. Both get the same
     * mode, year, month and item extras, and item must not be null.
     */
    public void openChart(Context context, int mode, int year, int month, String item) {
        Intent intent;
        switch (this.kind) {
            case 25:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(item, "item");
                intent = new Intent(context, ActivityChartCombined.class);
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(item, "item");
                intent = new Intent(context, ActivityChartPie.class);
                break;
        }
        intent.putExtra("mode", mode);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    /**
     * Kind 22 opens analysis and 23 opens backup and restore. Any other kind opens settings, for
     * example an instance built with AppActions(null), which has kind 3.
     */
    public void openScreen(Context context) {
        Intent intent;
        switch (this.kind) {
            case 22:
                Intrinsics.checkNotNullParameter(context, "context");
                intent = new Intent(context, ActivityAnalysis.class);
                break;
            case 23:
                Intrinsics.checkNotNullParameter(context, "context");
                intent = new Intent(context, ActivityBackupRestore.class);
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                intent = new Intent(context, ActivitySetting.class);
                break;
        }
        context.startActivity(intent);
    }
}
