/*
 * Shows the user's monthly learning credit records in a single unpaged list with pull-to-refresh.
 * onCreate builds the views, creates the presenter and requests the list at once, then wires the
 * back button and refresh. The presenter reports through the three callbacks, which stop the
 * spinner, fill the adapter and toggle the empty image.
 */
package com.sytanix.ynjz.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.MonthlyLearningAdapter;
import com.sytanix.ynjz.bean.LearnRecordBean;
import com.sytanix.ynjz.contract.UserMonthCreditListContract;
import com.sytanix.ynjz.presenter.UserMonthCreditListPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthlyLearningActivity extends BaseActivity implements UserMonthCreditListContract.View {

    /**
     * Handed to the adapter when it is built; later data reaches the adapter through
     * AddHeaderItem.
     */
    List<LearnRecordBean> learnRecordBeanList = new ArrayList<>();
    private RecyclerView monthly_rcyView;

    private LinearLayoutManager mLinearLayoutManager;
    private UserMonthCreditListContract.Presenter userMonthCreditPresenter;
    MonthlyLearningAdapter monthlyLearningAdapter;

    private SwipeRefreshLayout monthly_fresh;
    private ImageView noDataIv;
    private RelativeLayout backRat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_learning);
        initViews();
        // Creates the presenter before initOnClick registers the refresh listener that calls it.
        loadDatas();
        initOnClick();
    }

    public void initViews() {
        monthly_rcyView = (RecyclerView) findViewById(R.id.monthly_rcyView);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        monthly_rcyView.setItemAnimator(new DefaultItemAnimator());
        monthly_rcyView.setLayoutManager(mLinearLayoutManager);
        monthly_fresh = (SwipeRefreshLayout) findViewById(R.id.monthly_fresh);
        monthly_fresh.setColorSchemeColors(Color.parseColor("#41c9ff"));
        // Posted so the spinner shows once the view is laid out; each presenter callback turns it
        // off.
        monthly_fresh.post(new Runnable() {
            @Override
            public void run() {
                monthly_fresh.setRefreshing(true);
            }
        });
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        monthlyLearningAdapter = new MonthlyLearningAdapter(this, learnRecordBeanList);
        monthly_rcyView.setAdapter(monthlyLearningAdapter);
    }

    public void initOnClick() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPullRefresh();
    }

    // 下拉刷新
    public void initPullRefresh() {
        monthly_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for the whole list again after 500 ms; no page number is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载最新数据
                        userMonthCreditPresenter.getUserMonthCreditList();
                    }
                }, 500);
            }
        });
    }

    public void loadDatas() {
        userMonthCreditPresenter = new UserMonthCreditListPresenter(this);
        // Requested immediately, with no delay, unlike the refresh path.
        userMonthCreditPresenter.getUserMonthCreditList();
    }

    // 判断无数据的情况
    public void setEmptyNoData(RecyclerView recyclerView, ImageView noDataIv, int size) {
        // A size of 0 hides the list and shows the empty image; any other size does the reverse.
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getUserMonthCreditListSuccess(List<LearnRecordBean> data) {
        if (monthly_fresh.isRefreshing()) {
            monthly_fresh.setRefreshing(false);
        }
        // Every success passes the whole list to AddHeaderItem, since there is no paging.
        monthlyLearningAdapter.AddHeaderItem(data);
        // The adapter has no footer row, so its count is the record count.
        setEmptyNoData(monthly_rcyView, noDataIv, monthlyLearningAdapter.getItemCount());
    }

    @Override
    public void getUserMonthCreditListFailure(int code, String msg) {
        if (monthly_fresh.isRefreshing()) {
            monthly_fresh.setRefreshing(false);
        }
        // A 401 shows the logout dialog and still toasts the message; the empty image is left as
        // it was.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserMonthCreditListError(String msg) {
        if (monthly_fresh.isRefreshing()) {
            monthly_fresh.setRefreshing(false);
        }
        // An error rechecks the empty image from the current count, so rows from an earlier load
        // stay visible.
        setEmptyNoData(monthly_rcyView, noDataIv, monthlyLearningAdapter.getItemCount());
        ToastUtil.showToast(msg);
    }
}
