package net.zaldatec.balance_sheet.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.j_2;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.api.client.util.y_2;

/**
 * Long-pressing starts repeatTask on the main looper. Releasing or cancelling the touch clears
 * repeating.
 */
public final class RepeatImageButton extends AppCompatImageButton implements View.OnLongClickListener {
  public final Handler handler;
  public final j_2 repeatTask;
  public boolean repeating = true;

  public RepeatImageButton(Context context, AttributeSet attr) {
    super(context, attr);
    this.setOnLongClickListener(this);
    this.handler = new Handler(Looper.getMainLooper());
    this.repeatTask = new j_2(26, this);
  }

  @Override
  public final boolean onLongClick(View v) {
    y_2.r(v, "v");
    // Must be set before posting, because a previous release left it false.
    this.repeating = true;
    this.handler.post(this.repeatTask);
    return true;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    y_2.r(event, "event");
    super.onTouchEvent(event);
    int action = event.getAction();
    // 1 is ACTION_UP and 3 is ACTION_CANCEL.
    if (action == 1 || action == 3) {
      this.repeating = false;
    }

    // Every touch event is reported as handled, whatever the superclass returned.
    return true;
  }
}
