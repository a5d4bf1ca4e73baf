/*
 * The header is moved by top padding: setHeaderVisible keeps headerVisible at 0 or more and sets
 * the padding to headerVisible minus headerHeight, so 0 hides the 50dp label fully. onTouchEvent
 * grows the header with the finger and, on release, starts a refresh or collapses it; the footer
 * starts loading on a click or when an idle scroll ends on the last row. refreshing and loading
 * are set when the listener is called and cleared together in finishStates, which the data
 * observer runs.
 */
package com.renlania.mylibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header (always its first header) and a load-more footer.
 * Refreshing and loading end by themselves when the adapter's data changes, or at once when there
 * is no adapter to watch (rows kept in a header view).
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;

    private LinearLayout headerView;
    private TextView headerText;
    private int headerHeight;
    private int headerVisible;
    private boolean refreshing;
    /**
     * NaN means no touch is in progress; a move arriving first then starts from its own position.
     */
    private float lastY = Float.NaN;

    private LinearLayout footerView;
    private TextView footerText;
    private boolean pullLoadEnable;
    private boolean loading;

    private ListAdapter adapter;
    /**
     * Any notifyDataSetChanged or invalidation ends both states, whether or not the change came
     * from the refresh or load.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            finishStates();
        }

        @Override
        public void onInvalidated() {
            finishStates();
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);

        headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText("下拉刷新");
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setHeaderVisible(0);
        // Added from the constructor, before any caller can add headers or set an adapter, so it
        // stays row 0 and is not selectable.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("点击加载更多");
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // The footer row stays in the list; only its text is hidden until setPullLoadEnable(true).
        footerText.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);

        // Set through super; setOnScrollListener is not overridden, so a caller's own scroll
        // listener replaces this one and reaching the end no longer loads.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes header and footer: with 10 rows it is 12, and the check fires
                // when position 11, the footer, is last visible; with no rows it never fires.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                        && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Also drops a load in progress, so the next trigger calls onLoadMore again.
        loading = false;
        footerText.setText("点击加载更多");
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(lastY)) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while it is the first visible row and either already shows
                // or the finger moves down; moving up then shrinks it one to one with dy, never
                // below 0.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerVisible > 0 || dy > 0)) {
                    setHeaderVisible(headerVisible + (int) dy);
                    headerText.setText(headerVisible > headerHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            // Up, cancel and every other action end the pull.
            default:
                lastY = Float.NaN;
                if (!refreshing && headerVisible > 0) {
                    // With headerHeight 100 px (50dp at density 2), a pull to 150 starts a refresh
                    // and snaps the header to 100; a pull to 80 collapses it.
                    if (headerVisible > headerHeight) {
                        refreshing = true;
                        headerText.setText("正在刷新");
                        setHeaderVisible(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                        if (adapter == null) {
                            // Without an adapter no observer can end the refresh, so it ends right
                            // after the listener returns.
                            finishStates();
                        }
                    } else {
                        setHeaderVisible(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderVisible(int height) {
        headerVisible = Math.max(height, 0);
        headerView.setPadding(0, headerVisible - headerHeight, 0, 0);
    }

    private void startLoadMore() {
        // Stops a second trigger while loading, such as a click and an idle scroll together.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载");
        if (listener != null) {
            listener.onLoadMore();
        }
        if (adapter == null) {
            finishStates();
        }
    }

    private void finishStates() {
        if (refreshing) {
            refreshing = false;
            headerText.setText("下拉刷新");
            setHeaderVisible(0);
        }
        if (loading) {
            loading = false;
            footerText.setText("点击加载更多");
        }
    }
}
