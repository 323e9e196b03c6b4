// Stand-in for com.jylib's refresh-and-page container (not served anywhere), written from the
// app's callers. It wraps the XML child (the screen's RecyclerView) in a pull-to-refresh layout,
// asks for the next page when the list is scrolled to its end, and lays a loading / empty / error
// panel over the list.
package com.jylib.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshLoadLayout extends FrameLayout {

    private final SmartRefreshLayout smartRefreshLayout;
    private final LoadingLayout loadingLayout;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;
    private RecyclerView list;

    public RefreshLoadLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        smartRefreshLayout = new SmartRefreshLayout(context);
        loadingLayout = new LoadingLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content;
        if (getChildCount() == 1) {
            content = getChildAt(0);
            removeViewAt(0);
        } else {
            FrameLayout frame = new FrameLayout(getContext());
            while (getChildCount() > 0) {
                View child = getChildAt(0);
                removeViewAt(0);
                frame.addView(child);
            }
            content = frame;
        }
        smartRefreshLayout.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(smartRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list = findList(content);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** The first load: shows the loading panel and asks the listener for page one. */
    public void initialLoad() {
        loadingLayout.showLoading();
        refresh();
    }

    private void refresh() {
        noMoreData = false;
        loadingMore = false;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (smartRefreshLayout.enableLoadMore && onLoadMoreListener != null && !loadingMore && !noMoreData
                && !smartRefreshLayout.isRefreshing()) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    public void finishRefresh(boolean success) {
        finishRefresh(success, false);
    }

    /** A failed load keeps rows already shown, and shows the error panel over an empty list. */
    public void finishRefresh(boolean success, boolean isEmpty) {
        smartRefreshLayout.setRefreshing(false);
        if (!success) {
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                loadingLayout.showContent();
            } else {
                loadingLayout.showError();
            }
        } else if (isEmpty) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    public void finishLoadMore(boolean success) {
        loadingMore = false;
    }

    /** hasData: rows arrived, so there may be another page. */
    public void finishLoadMore(boolean success, boolean hasData) {
        loadingMore = false;
        noMoreData = success && !hasData;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /** The pull-to-refresh part. */
    public class SmartRefreshLayout extends SwipeRefreshLayout {
        private boolean enableLoadMore = true;

        SmartRefreshLayout(Context context) {
            super(context);
            setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }

        /** Shows the refresh indicator and asks the listener for page one. */
        public void autoRefresh() {
            setRefreshing(true);
            refresh();
        }

        public void setEnableLoadMore(boolean enableLoadMore) {
            this.enableLoadMore = enableLoadMore;
        }
    }

    /** The panel over the list: loading, empty or error; hidden while the list shows. */
    public class LoadingLayout extends FrameLayout {
        private final ProgressBar progressBar;
        private final TextView messageView;
        private View emptyView;

        LoadingLayout(Context context) {
            super(context);
            setBackgroundColor(0xFFFFFFFF);
            progressBar = new ProgressBar(context);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            messageView = new TextView(context);
            messageView.setTextColor(0xFF666666);
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (progressBar.getVisibility() != VISIBLE) {
                        initialLoad();
                    }
                }
            });
            setVisibility(GONE);
        }

        /** The layout shown when a load brings no rows. */
        public void setEmpty(int layoutId) {
            if (emptyView != null) {
                removeView(emptyView);
            }
            emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }

        void showLoading() {
            show(true, null);
        }

        void showEmpty() {
            show(false, emptyView == null ? "暂无数据" : null);
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
            }
        }

        void showError() {
            show(false, "加载失败，点击重试");
        }

        void showContent() {
            setVisibility(GONE);
        }

        private void show(boolean loading, String message) {
            setVisibility(VISIBLE);
            progressBar.setVisibility(loading ? VISIBLE : GONE);
            messageView.setVisibility(message == null ? GONE : VISIBLE);
            messageView.setText(message);
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }
}
