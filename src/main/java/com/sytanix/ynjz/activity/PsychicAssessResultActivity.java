/*
 * Lists psychological assessment records from PsychologicalListPresenter a page at a time, with
 * this activity as the presenter's view. The refresh listener resets to page 1 and the load-more
 * listener moves to the next page, and each calls getPsychologicalList. The three callbacks then
 * either fill the adapter or undo the page step. All of them read the shared page field, so it
 * must still hold the page of the request in flight when the answer arrives.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.jylib.refresh.OnLoadMoreListener;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.PsychicAssessListAdapter;
import com.sytanix.ynjz.bean.PsychologicalInfoBean;
import com.sytanix.ynjz.contract.PsychologicalListContract;
import com.sytanix.ynjz.presenter.PsychologicalListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

/**
 * 心理测评结果列表：分页、下拉刷新；行内“查看结果”由适配器打开 PdfOnlineActivity。
 */
public class PsychicAssessResultActivity extends BaseActivity implements PsychologicalListContract.View {
    private RelativeLayout ralBack;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView psychicAssessList;
    private PsychicAssessListAdapter mAdapter;
    private PsychologicalListPresenter presenter;
    /**
     * Number of the page last requested, starting at 1; a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Sent as the rows argument of each request; this presenter takes it as a string.
     */
    private String rows = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychic_assess_result);
        presenter = new PsychologicalListPresenter(this);
        initViews();
        initListener();
        // Runs after the presenter and listeners are set, so whatever request this first load
        // starts finds them ready.
        refreshLoadLayout.initialLoad();
    }

    private void initViews() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        psychicAssessList = (RecyclerView) findViewById(R.id.psychicAssessList);
        psychicAssessList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PsychicAssessListAdapter(this);
        psychicAssessList.setAdapter(mAdapter);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                page = 1;
                presenter.getPsychologicalList("", page, rows);
            }
        });
        refreshLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadLayout refreshLoadLayout) {
                page++;
                presenter.getPsychologicalList("", page, rows);
            }
        });
    }

    @Override
    public void getPsychologicalListSuccess(List<PsychologicalInfoBean> data) {
        // A page-1 answer replaces every row, so a pull-down refresh never keeps stale rows; later
        // pages are appended below the existing ones.
        if (page == 1) {
            mAdapter.addAllAfterClear(data);
            refreshLoadLayout.finishRefresh(true, data.isEmpty());
        } else {
            mAdapter.addAll(data);
            refreshLoadLayout.finishLoadMore(true, !data.isEmpty());
        }
    }

    @Override
    public void getPsychologicalListFailure(int code, String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            // Undoes the increment from onLoadMore, so the next pull retries the same page: a
            // failed page 3 sets page back to 2, and the next load-more asks for 3 again.
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        // A 401 code also opens the DialogShowUtils.showLoginOutDialog dialog; the message toast
        // is shown either way.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getPsychologicalListError(String msg) {
        if (page == 1) {
            refreshLoadLayout.finishRefresh(false);
        } else {
            page--;
            refreshLoadLayout.finishLoadMore(false);
        }
        ToastUtil.showToast(msg);
    }
}
