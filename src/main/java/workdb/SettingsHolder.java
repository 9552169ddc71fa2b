package workdb;

import adclient.RemoteResponse;

import adcore.AdServices;

import adutil.AdLog;
import adutil.AdUtils;
import adutil.MainThreadHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.lifecycle.b0_2;

import app.archive.ErrorCodeException;
import app.archive.PackSession;
import app.archive.ServiceTask;
import app.archive.SessionQuery;
import app.archive.SessionRegistry;

import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.ia;
import com.google.android.gms.internal.auth.i2_2;
import com.google.android.gms.internal.auth.j2_2;
import com.google.android.gms.internal.auth.l2_2;
import com.google.api.client.util.y_2;

import database.Database;

import futures.SettableFuture;

import gmsapi.RemoteCall;

import gmsclient.ApiClient;
import gmsclient.BaseClient;

import gmstasks.CompletionSource;

import handlers.EventHandler;

import playcore.ServiceConnector;

import preferences.PreferenceNames;

import review.ReviewService;

import state.OperationState;

import style.StyleBuilder;

import tasks.TaskSource;

import util.TaskResult;

import work.OperationFailure;
import work.OperationSuccess;
import work.WorkOperation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

// Collecting all kinds of small objects here
public final class SettingsHolder implements WorkOperation, fs, EventHandler, RemoteCall, SessionQuery {
    /**
     * What first and second hold depends on kind. Each method casts them to its own kind's layout.
     */
    public Object first, second;
    public int kind;

    /**
     * Kind 8: x is ignored. Tags up to 23 characters are accepted; 24 or more throws.
     */
    public SettingsHolder(String id, int x) {
        this.kind = 8;
        int length = id.length();
        Object[] args = {id, 23};
        if (length > 23) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", args));
        }
        this.first = id;
        this.second = null;
    }

    public SettingsHolder(ReviewService reviewManager) {
        this.kind = 12;

        second = new Handler(Looper.getMainLooper());
        first = reviewManager;
    }

    public SettingsHolder(String tag) { this(tag, 0); }

    /**
     * Kind 4: if the remote call fails, first stays null, and toString then returns null.
     */
    public SettingsHolder(RemoteResponse x) {
        this.kind = 4;
        this.second = x;
        String str = null;
        try {
            str = x.getId();
        } catch (RemoteException remoteException) {
            AdLog.error("", remoteException);
        }
        this.first = str;
    }

    /**
     * Kind 13: mode 0 is private preferences. The preference getters and putInt2 need this kind.
     */
    public SettingsHolder(Context context) {
        kind = 13;

        y_2.r(context, "context");
        this.first = context;
        this.second = context.getSharedPreferences(PreferenceNames.getDefaultName(context), 0);
    }

    /**
     * Kind 3: starts in IN_PROGRESS, which does not complete the future.
     */
    public SettingsHolder(){
        this.kind = 3;

        this.first = new b0_2();
        this.second = new SettableFuture();

        addObserver(WorkOperation.IN_PROGRESS);
    }

    public SettingsHolder(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.first = primary;
        this.second = secondary;
    }

    public String getAccountName() {
        return getString2("accountName", "");
    }

    public SettingsHolder(Database database) {
        this.kind = 0;

        first = database;

        second = new ContextNames(this, database, 3);
    }

    /**
     * For each tag in second, keeps the session with the highest sessionId. Tags without a session
     * are absent from the map.
     */
    @Override
    public Object getLatestByTag() {
        SessionRegistry session = (SessionRegistry) this.first;
        List tagsList = (List) this.second;
        session.getClass();
        HashMap hashMap = new HashMap();
        for (final PackSession dependency : (Collection<PackSession>) session.sessions.values()) {
            final String id = dependency.packState.name;
            if (tagsList.contains(id)) {
                PackSession dependency2 = (PackSession) hashMap.get(id);
                // The comparison is strict, so ties keep the first session seen. The missing-entry
                // sentinel is -1, so a first session with id -1 or lower is never stored. Sessions
                // 3 and 5 for one tag yield 5.
                if ((dependency2 == null ? -1 : dependency2.sessionId) < dependency.sessionId) {
                    hashMap.put(id, dependency);
                }
            }
        }
        return hashMap;
    }

    @Override
    public final void sendAccountRequest(ApiClient client, Object result) {
        try {
            com.google.android.gms.internal.auth.c_2 account = (com.google.android.gms.internal.auth.c_2) this.second;
            BaseClient baseClient = (i2_2) client;
            CompletionSource ackCallback = (CompletionSource) result;
            ia authService = (j2_2) baseClient.getService();
            l2_2 listener = new l2_2(ackCallback);

            // The write order (listener, then account) must match what the receiver reads.
            Parcel parcel = authService.b0();
            int unusedFlag = com.google.android.gms.internal.auth.e_2.a;
            parcel.writeStrongBinder(listener);
            com.google.android.gms.internal.auth.e_2.b(parcel, account);
            Parcel obtain = Parcel.obtain();
            try {
                authService.l.transact(2, parcel, obtain, 0);
                obtain.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                parcel.recycle();
                obtain.recycle();
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unwrapped, including checked ones.
            throw rethrow(undeclared);
        }
    }

    public final boolean getBoolean2(String key, boolean defaVal) {
        return ((SharedPreferences) this.second).getBoolean(key, defaVal);
    }

    public final String getString2(String key, String defaVal) {
        String str = ((SharedPreferences) this.second).getString(key, defaVal);
        y_2.m(str);
        return str;
    }

    public final void addObserver(OperationState lifecycleObserver) {
        ((b0_2) this.first).h(lifecycleObserver);

        // Success completes the future with the state and failure completes it exceptionally;
        // other states only reach the observer.
        if (lifecycleObserver instanceof OperationSuccess) {
            ((SettableFuture) this.second).set((OperationSuccess) lifecycleObserver);
            return;
        }
        if (lifecycleObserver instanceof OperationFailure) {
            OperationFailure failure = (OperationFailure) lifecycleObserver;
            ((SettableFuture) this.second).setException(failure.throwable);
        }

    }

    public TaskResult requestInAppReview() {
        ReviewService requestTask = (ReviewService) first;
        TaskResult result;
        final Object[] objArr = new Object[]{requestTask.packageName};
        StyleBuilder logger = ReviewService.LOGGER;

        logger.info("requestInAppReview (%s)", objArr);
        final ServiceConnector connector = requestTask.connector;
        // Without a connector this returns an already-failed task, and no service call is made.
        if (connector == null) {

            logger.error("Play Store app is either not installed or not the official version");

            final ErrorCodeException error = new ErrorCodeException(-1, 1);
            result = new TaskResult(5);
            result.setException(error);
        } else {
            final TaskSource source = new TaskSource();
            connector.execute(new ServiceTask(requestTask, source, source, 3), source);
            result = source.task;
        }
        return result;
    }

    public void putInt2(String key, int value) {
        ((SharedPreferences) this.second)
                .edit()
                .putInt(key, value)
                .apply();
    }

    @Override
    public final boolean j(String value) {
        final MainThreadHandler handler = AdUtils.MAIN_HANDLER;
        final AdUtils logger = AdServices.INSTANCE.utils;
        AdUtils.ping((Context) this.first, (String) this.second, value);
        // Always returns true, whatever the ping does.
        return true;
    }

    @Override
    public String toString() {
        switch ((int) this.kind) {
            // Kind 2 prints, for example, "Bounds{lower=1 upper=5}".
            case 2:
                StringBuilder sb3 = new StringBuilder();
                sb3.append("Bounds{lower=");
                sb3.append(this.first);
                sb3.append(" upper=");
                sb3.append(this.second);
                sb3.append("}");
                return sb3.toString();
            case 4:
                return (String) this.first;
            default:
                return super.toString();
        }
    }

    /**
     * The generic cast is erased, so the original throwable escapes without wrapping. The return
     * type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
