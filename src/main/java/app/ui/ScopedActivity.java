package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

/**
 * コルーチンスコープを持つアクティビティの基底クラス
 */
public abstract class ScopedActivity extends AppCompatActivity implements CoroutineScope {
    /**
     * Root job plus main dispatcher: coroutines launched from this activity share one job and use
     * the main dispatcher.
     */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    /**
     * スコープ
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    /**
     * 破棄時の処理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. A scope with no job throws instead of leaving coroutines
        // running; otherwise the job is cancelled without a cause.
        Job scopeJob = (Job) scope.getCoroutineContext().get(Job.Key);
        if (scopeJob == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + this);
        }
        scopeJob.cancel((java.util.concurrent.CancellationException) null);
    }
}
