/*
 * Shows an exception's message in a long Android Toast as a coroutine body taking two arguments.
 * invoke makes a fresh instance through create and runs its invokeSuspend at once with Unit;
 * invokeSuspend has no suspension point, so the whole body finishes in that one call.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows $error's message as a long Toast on $context.
 */
public final class ShowErrorToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context $context;
   public final Exception $error;

   public ShowErrorToast(Context $context, Exception $error, Continuation completion) {
      super(2, completion);
      this.$context = $context;
      this.$error = $error;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each call builds a new instance bound to the given completion, carrying the same context
      // and error.
      return new ShowErrorToast(this.$context, this.$error, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The new copy runs instead of this instance, and Unit is returned whatever invokeSuspend
      // returns.
      ShowErrorToast task = (ShowErrorToast) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // A failed $result is rethrown here, so no Toast is shown.
      ResultKt.throwOnFailure($result);
      String message = this.$error.getMessage();
      Toast.makeText(this.$context, message, Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }
}
