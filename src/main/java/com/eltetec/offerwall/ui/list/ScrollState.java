package com.eltetec.offerwall.ui.list;

import android.widget.AbsListView;

/**
 * What ScrollDirectionListener saw at one scroll step: the visible range and the first visible
 * child's top now (top) and at the step before (scrolledY, already shifted to the same child).
 */
public class ScrollState {
    AbsListView view;
    int firstVisible;
    int visibleCount;
    int totalCount;
    int scrolledY;
    int top;

    /**
     * The content moved down, so the user is scrolling back towards the first item.
     */
    public boolean isScrollingUp() {
        return top > scrolledY;
    }

    public boolean isAtTop() {
        return firstVisible == 0 && top >= 0;
    }
}
