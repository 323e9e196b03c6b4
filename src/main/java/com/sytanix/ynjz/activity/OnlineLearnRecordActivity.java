/*
 * Shows either the online study record or the public service record, chosen by the recordType
 * extra that the two static starters set to 0 or 1. The type picks the title, the adapter's mode
 * and which presenter call the refresh listener makes. Both calls report back to the same three
 * callbacks, which fill the adapter and finish the refresh.
 */
package com.sytanix.ynjz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.LearnRecordAdapter;
import com.sytanix.ynjz.bean.LearnRecordBean;
import com.sytanix.ynjz.contract.UserMonthCreditListContract;
import com.sytanix.ynjz.presenter.UserMonthCreditListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.List;

public class OnlineLearnRecordActivity extends BaseActivity implements UserMonthCreditListContract.View {

    private RefreshLoadLayout refreshLoadLayout;

    private RecyclerView recordList;
    private RelativeLayout ralBack;

    private int recordType;
    private LearnRecordAdapter learnRecordAdapter;

    private UserMonthCreditListContract.Presenter userMonthCreditPresenter;
    private TextView tvTitle;

    /**
     * Starts the screen with recordType 0, the online study list.
     */
    public static void startActivityWithOnlineStudy(Context context) {
        context.startActivity(new Intent(context, OnlineLearnRecordActivity.class).putExtra("recordType", 0));
    }

    public static void startActivityWithPublicService(Context context) {
        context.startActivity(new Intent(context, OnlineLearnRecordActivity.class).putExtra("recordType", 1));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_learn_record);
        // A missing extra defaults to 0, the online study list.
        recordType = getIntent().getIntExtra("recordType", 0);
        initView();
        initListener();
        loadData();
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        refreshLoadLayout = findViewById(R.id.refreshLoadLayout);
        recordList = findViewById(R.id.recordList);
        tvTitle = findViewById(R.id.tv_title);
        // Only 0 and 1 set a title; any other type keeps the layout's text.
        if (recordType == 0) {
            tvTitle.setText("网络学习记录");
        } else if (recordType == 1) {
            tvTitle.setText("公益服务记录");
        }
        // Only pull-to-refresh is enabled; each fetch returns the whole list.
        refreshLoadLayout.getSmartRefreshLayout().setEnableLoadMore(false);
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLayout) {
                // Type 0 asks for monthly credits; every other type takes the public service
                // branch.
                if (recordType == 0) {
                    userMonthCreditPresenter.getUserMonthCreditList();

                } else {
                    userMonthCreditPresenter.getPubServiceCreditList();
                }

            }
        });
        recordList.setLayoutManager(new LinearLayoutManager(this));
        learnRecordAdapter = new LearnRecordAdapter(this, recordType);
        recordList.setAdapter(learnRecordAdapter);
    }

    private void loadData() {
        // The presenter is assigned before initialLoad because the refresh listener dereferences
        // it.
        userMonthCreditPresenter = new UserMonthCreditListPresenter(this);
        refreshLoadLayout.initialLoad();
    }


    @Override
    public void getUserMonthCreditListSuccess(List<LearnRecordBean> data) {
        // Replaces the adapter content, then tells finishRefresh whether the list came back empty.
        learnRecordAdapter.addAllAfterClear(data);
        refreshLoadLayout.finishRefresh(true, data.isEmpty());
    }

    @Override
    public void getUserMonthCreditListFailure(int code, String msg) {
        if (code == 401) {
            // 登录失效
            DialogShowUtils.showLoginOutDialog(this);
        }
        // A 401 also shows the logout dialog; either way the refresh ends as failed and the
        // message is toasted.
        refreshLoadLayout.finishRefresh(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserMonthCreditListError(String msg) {

        refreshLoadLayout.finishRefresh(false);
        ToastUtil.showToast(msg);

    }
}
