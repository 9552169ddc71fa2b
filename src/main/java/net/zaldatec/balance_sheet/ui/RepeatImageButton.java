/*
 * Image button that keeps clicking itself while held after a long press. onLongClick sets
 * repeating and posts RepeatTask on a main-looper handler. The task clicks and reposts itself
 * every 100 ms until onTouchEvent clears repeating on release or cancel.
 */
package net.zaldatec.balance_sheet.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import kotlin.jvm.internal.Intrinsics;

public final class RepeatImageButton extends AppCompatImageButton implements View.OnLongClickListener {
  public final Handler handler;
  public final Runnable repeatTask;
  public boolean repeating = true;

  public RepeatImageButton(Context context, AttributeSet attr) {
    super(context, attr);
    this.setOnLongClickListener(this);
    // The main looper makes the repeated clicks run on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.repeatTask = new RepeatTask(this);
  }

  @Override
  public final boolean onLongClick(View v) {
    Intrinsics.checkNotNullParameter(v, "v");
    this.repeating = true;
    this.handler.post(this.repeatTask);
    // Returning true consumes the long press, so releasing does not fire an extra normal click.
    return true;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    // super keeps the normal press handling; its result is ignored and true is always returned, so
    // the button receives the whole gesture.
    super.onTouchEvent(event);
    int action = event.getAction();
    // Lifting the finger or a cancelled gesture ends the repeat.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      this.repeating = false;
    }

    return true;
  }

  /**
   * While the button is held, clicks it once and posts itself again after REPEAT_DELAY ms; a
   * release (repeating false) stops the chain.
   */
  static final class RepeatTask implements Runnable {
    static final long REPEAT_DELAY = 100L;
    final RepeatImageButton button;

    RepeatTask(RepeatImageButton button) {
      this.button = button;
    }

    @Override
    public void run() {
      if (this.button.repeating) {
        this.button.performClick();
        this.button.handler.postDelayed(this, REPEAT_DELAY);
      }
    }
  }
}
