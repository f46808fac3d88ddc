package com.solrorio.date.calculator.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing around and between the cells of a grid of spanCount columns: every gap, the outer
 * edges included, is spacingPx wide.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    private final int mSpacingPx;
    private final int mSpanCount;

    public ItemDecorationAlbumColumns(int spacingPx, int spanCount) {
        mSpacingPx = spacingPx;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        // Each column gives up the same share of the gaps, so the cells stay equally wide.
        outRect.left = mSpacingPx - column * mSpacingPx / mSpanCount;
        outRect.right = (column + 1) * mSpacingPx / mSpanCount;
        if (position < mSpanCount) {
            outRect.top = mSpacingPx;
        }
        outRect.bottom = mSpacingPx;
    }
}
