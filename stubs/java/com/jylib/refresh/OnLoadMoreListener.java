// Stand-in for com.jylib's load-more listener.
package com.jylib.refresh;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLoadLayout refreshLoadLayout);
}
