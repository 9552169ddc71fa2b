package app.drive;

import android.content.Context;
import android.widget.Toast;

import c7.f_2;

import h7.p_2;

import coroutines.q_2;

/**
 * Shows $error's message as a long Toast on $context.
 */
public final class ShowErrorToast extends f_2 implements p_2 {
   public final Context $context;
   public final Exception $error;

   public ShowErrorToast(Context $context, Exception $error, a7.e_2 completion) {
      super(completion);
      this.$context = $context;
      this.$error = $error;
   }

   @Override
   public final a7.e_2 a(Object value, a7.e_2 completion) {
      // Each call builds a new instance bound to the given completion, carrying the same context
      // and error.
      return new ShowErrorToast(this.$context, this.$error, completion);
   }

   @Override
   public final Object d(Object scope, Object completion) {
      ShowErrorToast task = (ShowErrorToast) this.a((p7.p_2) scope, (a7.e_2) completion);
      x6.e_2 unit = x6.e_2.a;
      task.f(unit);
      return unit;
   }

   @Override
   public final Object f(Object $result) {
      b7.a_2 suspended = b7.a_2.COROUTINE_SUSPENDED;
      q_2.l0($result);
      String message = this.$error.getMessage();
      Toast.makeText(this.$context, (CharSequence)message, Toast.LENGTH_LONG).show();
      return x6.e_2.a;
   }
}
