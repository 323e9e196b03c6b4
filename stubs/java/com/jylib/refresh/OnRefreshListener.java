// Stand-in for com.jylib's pull-to-refresh listener.
package com.jylib.refresh;

public interface OnRefreshListener {
    void onRefresh(RefreshLoadLayout refreshLoadLayout);
}
