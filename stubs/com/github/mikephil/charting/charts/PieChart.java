// Stand-in for MPAndroidChart (PieChart): keeps its data and centre text; draws plain slices in the data
// set's colours with the centre text in the hole. A tap on a slice selects it (listener gets the entry and
// a Highlight whose x is the slice index); a tap elsewhere clears the selection.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean rotationEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The text as given (spans kept); null is kept as "". */
    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null && radius > 0f) {
            float total = total(set);
            if (total > 0f) {
                oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
                paint.setStyle(Paint.Style.FILL);
                float start = -90f;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, start, sweep, true, paint);
                    start += sweep;
                }
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius / 2f, paint);
            }
        }
        String[] lines = centerText.toString().split("\n");
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, radius / 8f));
        float lineHeight = paint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += lineHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        int index = -1;
        if (set != null && distance <= radius && distance >= radius / 2f) {
            float total = total(set);
            // Degrees clockwise from the top, where the first slice starts.
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90d + 360d) % 360d;
            float start = 0f;
            for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
                if (angle >= start && angle < start + sweep) {
                    index = i;
                    break;
                }
                start += sweep;
            }
        }
        if (index < 0) {
            highlightValue(null, true);
        } else {
            highlightValue(index, 0, true);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
