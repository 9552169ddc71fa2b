package app.ui;

import com.google.android.gms.internal.ads.vm1;

import base.Owner;
import app.coroutine.context.Context2;
import coroutines.CancellationException2;
import coroutines.JobHolder;
import coroutine.RootJob;
import coroutine.Scope;
import coroutine.ScopeJob;
import scope.ActivityScope;
import scope.MainDispatchers;

/**
 * コルーチンスコープを持つアクティビティの基底クラス
 */
public abstract class ScopedActivity extends Owner implements Scope {
    /**
     * Root job plus main dispatcher: coroutines launched from this activity share one job and use
     * the main dispatcher.
     */
    public final ActivityScope scope = new ActivityScope(new RootJob(null).plus(MainDispatchers.main));

    /**
     * スコープ
     */
    @Override
    public final Context2 getScopeContext() {
        return scope.context;
    }

    /**
     * 破棄時の処理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. A scope with no job throws instead of leaving coroutines
        // running; otherwise the job is cancelled with a CancellationException2.
        ScopeJob scopeJob = (ScopeJob) scope.context.get(vm1.r);
        if (scopeJob == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + this).toString());
        }
        JobHolder holder = (JobHolder) scopeJob;
        holder.cancelWith(new CancellationException2(holder.cancellationMessage(), null, holder));
    }
}
