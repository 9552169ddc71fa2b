/*
 * Adds one-pixel gaps between the cells of a seven-column grid: a right gap on every column except
 * the last, and a top gap on each row after the first.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class WeekGridItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position;
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
        } else {
            position = -1;
        }
        int numberOfColumns = 7;
        int column = position % numberOfColumns;

        // Integer division makes left 0 for every column, and right 1 except in column 6, where
        // (6+1)/7 is 1; for example, position 13 gives column 6, left 0, right 0 and top 1.
        outRect.left = column * 1 / numberOfColumns;
        outRect.right = 1 - (column + 1) * 1 / numberOfColumns;

        if (position >= numberOfColumns) {
            outRect.top = 1;
        }
    }
}
