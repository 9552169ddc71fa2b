package app.archive;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.cl;
import com.google.api.client.util.y_2;

import app.coroutine.context.Context2;
import app.coroutine.context.EmptyContext;
import app.drive.ShowErrorToast;
import contextops.ContextMerger;
import coroutines.BaseCoroutine;
import coroutines.CoroutineUtils;
import coroutines.ImmediateJob;
import coroutines.LazyJob;
import coroutines.Schedulers;
import data.AppDatabase;
import data.UiResult;
import defaults.DefaultComponent;
import format.Strings;
import inject.InstanceSource;
import scheduler.SharedScheduler;
import text.StringUtils;
import threadcontext.MainDispatcherHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zaldatec.balance_sheet.ui.ActivityAnalysis;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;
import net.zaldatec.balance_sheet.ui.ActivityChartCombined;
import net.zaldatec.balance_sheet.ui.ActivityChartPie;
import net.zaldatec.balance_sheet.ui.ActivitySetting;

/**
 * Behaviour depends on kind: a() reads 0 and 1, openChart reads 25, openScreen reads 22 and 23,
 * and other values fall to each method's default branch.
 */
public final class AppActions implements InstanceSource, com.google.api.client.util.z_2 {
    public int kind;

    /**
     * Clamps the first argument to 10..29 and uses 9 otherwise, so 15 stays 15 while 5 or 30
     * become 9; the second argument is ignored.
     */
    public AppActions(int i10, int i11) {
        this(i10 >= 10 && i10 <= 29 ? i10 : 9, (Object) null);
    }

    public AppActions(int i10, Object obj) {
        this.kind = i10;
    }

    /**
     * The argument is ignored and kind is always 3.
     */
    public AppActions(Object obj) {
        this.kind = 3;
    }

    /**
     * Valid element indexes are 0..size-1, so index 3 with size 3 throws.
     */
    public static void checkElementIndex(int i10, int i11) {
        if (i10 < 0 || i10 >= i11) {
            throw new IndexOutOfBoundsException(Strings.concat("index: ", i10, ", size: ", i11));
        }
    }

    /**
     * Bounds are checked before ordering, so from 2, to 1, size 5 gives IllegalArgumentException
     * while to 6, size 5 gives IndexOutOfBoundsException; to equal to size is allowed.
     */
    public static void checkRangeIndexes(int i10, int i11, int i12) {
        if (i10 < 0 || i11 > i12) {
            StringBuilder sb2 = new StringBuilder("fromIndex: ");
            sb2.append(i10);
            sb2.append(", toIndex: ");
            sb2.append(i11);
            sb2.append(", size: ");
            sb2.append(i12);
            throw new IndexOutOfBoundsException(sb2.toString());
        } else if (i10 > i11) {
            throw new IllegalArgumentException(Strings.concat("fromIndex: ", i10, " > toIndex: ", i11));
        }
    }

    /**
     * Unlike an element index, a position may equal size, so 3 with size 3 passes.
     */
    public static void checkPositionIndex(int i10, int i11) {
        if (i10 < 0 || i10 > i11) {
            throw new IndexOutOfBoundsException(Strings.concat("index: ", i10, ", size: ", i11));
        }
    }

    /**
     * A success carries the value, error false and an empty message; failure below carries a null
     * value and error true.
     */
    public static UiResult success(Object obj) {
        return new UiResult(obj, false, "");
    }

    /**
     * A null database is ignored, and any exception from endTransaction is printed and swallowed,
     * so it never reaches the caller.
     */
    public static void endTransactionSafely(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase != null) {
            try {
                sQLiteDatabase.endTransaction();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
    }

    /**
     * The stack trace is always printed, and exceptions during setup or launch are swallowed, so
     * this never throws.
     */
    public static void showError(Context context, Exception exc) {
        y_2.r(context, "context");
        Context2 mainContext;
        ShowErrorToast showErrorToast;
        try {
            exc.printStackTrace();
            String message = exc.getMessage();
            // Nothing is shown for a missing or blank message
            if (message == null || StringUtils.isBlank(message)) {
                return;
            }
            mainContext = MainDispatcherHolder.dispatcher;
            showErrorToast = new ShowErrorToast(context, exc, null);
        } catch (Exception e10) {
            return;
        }
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        // Both masks are constants, so mainContext is kept and start is always 1.
        if ((2 & 1) != 0) {
            mainContext = emptyContext;
        }
        int start;
        if ((2 & 2) != 0) {
            start = 1;
        } else {
            start = 0;
        }
        try {
            // Launch the toast coroutine on the merged context
            Context2 h10 = ContextMerger.merge(emptyContext, mainContext, true);
            SharedScheduler defaultScheduler = Schedulers.DEFAULT;
            // The default scheduler is appended unless the merged context already is it or already
            // holds an entry under cl.k.
            if (h10 != defaultScheduler && h10.get(cl.k) == null) {
                h10 = h10.plus(defaultScheduler);
            }
            BaseCoroutine coroutine;
            if (start == 2) {
                coroutine = new LazyJob(h10, showErrorToast);
            } else {
                coroutine = new ImmediateJob(h10, true);
            }
            coroutine.start(start, coroutine, showErrorToast);
        } catch (Exception e10) {
        }
    }

    public static UiResult failure(String str) {
        return new UiResult((Object) null, true, str);
    }

    @Override
    public final Object a() {
        // Each call builds a new executor for kinds 0 and 1, which differ only in thread factory;
        // other kinds get a new DefaultComponent.
        switch (this.kind) {
            case 0:
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(WorkerThreadFactory.INSTANCE);
                CoroutineUtils.checkNotNull(newSingleThreadExecutor);
                return newSingleThreadExecutor;
            case 1:
                ExecutorService newSingleThreadExecutor2 = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
                CoroutineUtils.checkNotNull(newSingleThreadExecutor2);
                return newSingleThreadExecutor2;
            default:
                return new DefaultComponent();
        }
    }

    /**
     * The shared instance is created on the first call and then reused, so the context passed to
     * later calls is ignored.
     */
    public synchronized AppDatabase getDatabase(Context context) {
        y_2.r(context, "context");
        if (AppDatabase.instance == null) {
            AppDatabase.instance = new AppDatabase(context);
        }
        AppDatabase appDatabase = AppDatabase.instance;
        y_2.m(appDatabase);
        return appDatabase;
    }

    /**
     * Kind 25 opens the combined chart and any other kind opens the pie chart; mode, year, month
     * and item are passed on as extras.
     */
    public void openChart(Context context, int i10, int i11, int i12, String str) {
        Intent intent;
        switch (this.kind) {
            case 25:
                y_2.r(context, "context");
                y_2.r(str, "item");
                intent = new Intent(context, ActivityChartCombined.class);
                break;
            default:
                y_2.r(context, "context");
                y_2.r(str, "item");
                intent = new Intent(context, ActivityChartPie.class);
                break;
        }
        intent.putExtra("mode", i10);
        intent.putExtra("year", i11);
        intent.putExtra("month", i12);
        intent.putExtra("item", str);
        context.startActivity(intent);
    }

    /**
     * Kind 22 opens analysis, kind 23 opens backup/restore, and any other kind opens settings.
     */
    public void openScreen(Context context) {
        Intent intent;
        switch (this.kind) {
            case 22:
                y_2.r(context, "context");
                intent = new Intent(context, ActivityAnalysis.class);
                break;
            case 23:
                y_2.r(context, "context");
                intent = new Intent(context, ActivityBackupRestore.class);
                break;
            default:
                y_2.r(context, "context");
                intent = new Intent(context, ActivitySetting.class);
                break;
        }
        context.startActivity(intent);
    }
}
