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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private OnChartValueSelectedListener selectionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text as given (spans kept). */
    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** The stand-in pie never turns under a drag, so there is nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Selects slice x of the pie's one data set (dataSetIndex 0) and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x), true);
    }

    /**
     * Selects the slice the highlight points at: with callListener the listener gets onValueSelected, or
     * onNothingSelected when the highlight is null or points at no slice.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        PieDataSet set = highlight == null || mData == null ? null : mData.getDataSet();
        int index = highlight == null ? -1 : (int) highlight.getX();
        Entry entry = set != null && index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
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
        highlightValue(index < 0 ? null : new Highlight(index), true);
        performClick();
        return true;
    }
}
