/*
 * Turns AbsListView scroll callbacks into position reports for subclasses. A report goes to
 * onScrollUpdated once the first visible child's top has moved at least SCROLL_THRESHOLD pixels
 * since the previous callback. A single ScrollState instance is reused and changed for every
 * report.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;
import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

    public static final int SCROLL_THRESHOLD = 6;

    private ScrollState scrollState = new ScrollState();

    private int scrolledY;
    private int lastFirstVisible;
    private int lastItemHeight;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollState.view = view;
        scrollState.firstVisible = firstVisibleItem;
        scrollState.visibleCount = visibleItemCount;
        scrollState.totalCount = totalItemCount;

        if (totalItemCount > visibleItemCount) {
            boolean scrolled = false;

            View currentView = view.getChildAt(0);
            // During the first layout the adapter has items but the list no children yet.
            if (currentView == null) {
                return;
            }
            int currentTop = currentView.getTop();
            int itemHeight = currentView.getHeight();
            // 첫 번째로 보이는 항목이 바뀌면 지나간 항목 높이만큼 이동량을 보정
            if (firstVisibleItem > lastFirstVisible) {
                scrolledY += (firstVisibleItem - lastFirstVisible) * lastItemHeight;
            } else if (firstVisibleItem < lastFirstVisible) {
                scrolledY += (firstVisibleItem - lastFirstVisible) * itemHeight;
            }

            if (Math.abs(currentTop - scrolledY) >= SCROLL_THRESHOLD) {
                scrolled = true;
            }

            if (scrolled) {
                scrollState.scrolledY = scrolledY;
                scrollState.top = currentTop;

                onScrollUpdated(scrollState);
            }

            lastFirstVisible = firstVisibleItem;
            scrolledY = currentTop;
            lastItemHeight = itemHeight;

        } else {
            // When every item fits on screen, zeros are reported on each callback.
            scrollState.scrolledY = 0;
            scrollState.top = 0;
            onScrollUpdated(scrollState);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public abstract void onScrollUpdated(ScrollState scrollState);
}
