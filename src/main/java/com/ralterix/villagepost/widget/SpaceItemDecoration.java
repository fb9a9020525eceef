/*
 * Gives every list item the same offsets: the horizontal value on the left and on the right, the
 * vertical value below, and nothing above.
 */
package com.ralterix.villagepost.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的水平、垂直间距（px）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbouring gaps add up. Two items side by side end up 2 × horizontal apart, for
        // example 8px each gives 16px between them.
        outRect.set(mHorizontal, 0, mHorizontal, mVertical);
    }
}
