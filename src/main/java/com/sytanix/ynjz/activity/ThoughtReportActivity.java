/*
 * Lists the user's thought reports from ThoughtListPresenter a page at a time, with this activity
 * as the presenter's view. The refresh and load-more listeners set the shared page field and call
 * getThoughtList. The three callbacks read that field to decide between replacing rows, appending
 * them or rolling the page back. onResume starts the first load and asks for a fresh page 1 on
 * each later resume, so work done in AddThoughtActivity shows up on return.
 */
package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.ThoughtListAdapter;
import com.sytanix.ynjz.bean.ThoughtInfo;
import com.sytanix.ynjz.contract.ThoughtListContract;
import com.sytanix.ynjz.presenter.ThoughtListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

/**
 * 思想汇报列表：分页、下拉刷新，标题栏“新增”进入 AddThoughtActivity，点一行以只读方式查看；回到本页时列表刷新。
 */
public class ThoughtReportActivity extends BaseActivity implements ThoughtListContract.View {
    private RelativeLayout ralBack;
    private TextView tvAddThought;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView thoughtList;
    private ThoughtListAdapter mAdapter;
    private ThoughtListPresenter presenter;
    /**
     * True only until the first onResume, which tells a first entry apart from a return to this
     * screen.
     */
    private boolean isInit = true;
    private int page = 1;
    /**
     * Sent as the rows argument with each request.
     */
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_report);
        presenter = new ThoughtListPresenter(this);
        initViews();
        initListener();
    }

    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        tvAddThought = (TextView) findViewById(R.id.tv_add_thought);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        thoughtList = (RecyclerView) findViewById(R.id.thoughtList);
        thoughtList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ThoughtListAdapter(this);
        thoughtList.setAdapter(mAdapter);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAddThought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThoughtReportActivity.this, AddThoughtActivity.class));
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ThoughtInfo>() {
            @Override
            public void onItemClick(int position, ThoughtInfo item) {
                // Opens the same AddThoughtActivity as the add button, passing FormList as true
                // with the tapped report's title and content; no list position or id is sent.
                startActivity(new Intent(ThoughtReportActivity.this, AddThoughtActivity.class).putExtra("FormList", true)
                        .putExtra("title", item.getTitle()).putExtra("content", item.getContent()));
            }
        });
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                page = 1;
                presenter.getThoughtList(page, rows, "desc", "", "");
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                page++;
                presenter.getThoughtList(page, rows, "desc", "", "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次进入加载；从新增页返回时刷新，新提交的汇报出现在列表中
        if (isInit) {
            refreshLoadLayout.initialLoad();
            isInit = false;
        } else {
            refreshLoadLayout.getSmartRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void getThoughtListSuccess(List<ThoughtInfo> data) {
        // Page 1 clears the adapter before adding, so a refresh replaces the list; later pages are
        // appended.
        if (page == 1) {
            mAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            mAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getThoughtListFailure(int code, String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Restores the page number that onLoadMore advanced, so the next load-more asks for
            // the same page again; a failed page 2, for instance, leaves page at 1.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // Code 401 also shows the DialogShowUtils.showLoginOutDialog dialog before the toast.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getThoughtListError(String msg) {
        // Handled like a failure without a code, so no dialog is shown here.
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }
}
